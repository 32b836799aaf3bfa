/* Stand-in for the NetEase IM SDK whiteboard sessions (com.netease.nimlib.sdk.rts), not the real SDK: no session is held. */
package com.netease.nimlib.sdk.rts;

import android.os.Handler;
import android.os.Looper;

public class RTSManager2 {
    private static final RTSManager2 instance = new RTSManager2();

    public static RTSManager2 getInstance() {
        return instance;
    }

    /** Leaving always succeeds; the answer comes on the main thread. */
    public boolean leaveSession(String sessionId, final RTSCallback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
        return true;
    }
}
