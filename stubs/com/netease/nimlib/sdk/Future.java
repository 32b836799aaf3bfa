/* Stand-in for the NetEase IM SDK (com.netease.nimlib), not the real SDK: called members only, state kept in memory. */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

/** A finished call: its result reaches the callback on the main thread, as the SDK delivers it. */
public class Future<T> implements AbortableFuture<T> {
    private final T result;
    private final int failCode;
    private boolean aborted;

    private Future(T result, int failCode) {
        this.result = result;
        this.failCode = failCode;
    }

    public static <T> Future<T> success(T result) {
        return new Future<>(result, 0);
    }

    public static <T> Future<T> failed(int code) {
        return new Future<>(null, code);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (aborted) {
                    return;
                }
                if (failCode == 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(failCode);
                }
            }
        });
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }
}
