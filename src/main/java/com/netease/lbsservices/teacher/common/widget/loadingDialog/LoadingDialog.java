package com.netease.lbsservices.teacher.common.widget.loadingDialog;

import android.content.Context;

import com.netease.lbsservices.teacher.common.widget.view.StatusDialog;

/**
 * A StatusDialog that shows a waiting text while a request runs, then its answer for the usual
 * two seconds.
 */
public class LoadingDialog extends StatusDialog {
    /**
     * The waiting text closes by itself after this time if no answer came.
     */
    private static final long LOADING_MAX_MILLIS = 30000L;

    public LoadingDialog(Context context) {
        super(context);
    }

    public void loading(String msg) {
        show(msg, LOADING_MAX_MILLIS);
    }

    public void loadSuccess(String msg) {
        show(msg);
    }

    public void loadFail(String msg) {
        show(msg);
    }

    public void cancel() {
        dismiss();
    }
}
