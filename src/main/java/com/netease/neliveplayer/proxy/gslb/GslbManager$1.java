package com.netease.neliveplayer.proxy.gslb;

import com.netease.neliveplayer.util.log.NeLog;

/**
 * HTTP callback for a GSLB request. On success it passes the body to handleResponse; on error it
 * only wakes the thread waiting on lock.
 */
public final class GslbManager$1 implements HttpClient.Callback {
    final GslbManager manager;

    public GslbManager$1(GslbManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(String response) {
        GslbManager.handleResponse(this.manager, response);
    }

    @Override
    public final void onError(String message) {
        NeLog.debug("NEGslbManager", "gslb request onHttpError: " + message);
        // responded is not set here, so the waiter wakes with the flag unchanged.
        synchronized(this.manager.lock) {
            NeLog.debug("NEGslbManager", "gslb onHttpError notify");
            this.manager.lock.notify();
        }
    }
}
