/* Stand-in for the Baidu map search SDK (com.baidu.mapapi), a map service: not the real SDK, called members only. */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests the places of a small built-in list whose name holds the keyword; the answer reaches
 * the listener on the main thread.
 */
public class SuggestionSearch {
    private static final Object[][] PLACES = {
            {"杭州市", "滨江区", "江南大道", 30.2084, 120.2121},
            {"杭州市", "滨江区", "滨江区政府", 30.2086, 120.2110},
            {"杭州市", "西湖区", "文三路", 30.2770, 120.1360},
            {"杭州市", "西湖区", "西湖文化广场", 30.2770, 120.1660},
            {"杭州市", "拱墅区", "湖墅南路", 30.2900, 120.1600},
            {"杭州市", "上城区", "湖滨银泰", 30.2590, 120.1640},
    };
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggest(SuggestionSearchOption option) {
        final List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (Object[] place : PLACES) {
            if (option.keyword != null && !option.keyword.isEmpty() && ((String) place[2]).contains(option.keyword)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.city = (String) place[0];
                info.district = (String) place[1];
                info.key = (String) place[2];
                info.pt = new LatLng((Double) place[3], (Double) place[4]);
                found.add(info);
            }
        }
        final OnGetSuggestionResultListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onGetSuggestionResult(new SuggestionResult(found));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
