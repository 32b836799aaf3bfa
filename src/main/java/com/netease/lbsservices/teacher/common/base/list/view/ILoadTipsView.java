/*
 * Defines the state codes passed to setTips for loading, failure, empty, success, no network and
 * server unavailable, along with a reload callback.
 */
package com.netease.lbsservices.teacher.common.base.list.view;

public interface ILoadTipsView {
    int TIPS_LOADING = 0;
    int TIPS_LOADED_FAIL = 1;
    int TIPS_LOADED_EMPTY = 2;
    int TIPS_LOADED_OK = 3;
    int TIPS_LOADED_NO_NETWORK = 4;
    int SERVER_NOT_AVAILABLE = 6;
    int TIPS_NULL = -1;

    void setTips(int state);

    void setEmptyTipsText(String text);

    void setOnReloadListener(OnReloadListener listener);

    void setTypeTag(String typeTag);

    interface OnReloadListener {
        void onReload();
    }
}
