/* Stand-in for the Baidu map search SDK (com.baidu.mapapi), a map service: not the real SDK, called members only. */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
