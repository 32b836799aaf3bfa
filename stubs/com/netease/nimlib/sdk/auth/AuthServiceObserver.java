/* Stand-in for the NetEase IM SDK (com.netease.nimlib), not the real SDK: called members only, state kept in memory. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.Observers;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {
    final Observers<StatusCode> status = new Observers<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        status.register(observer, register);
    }
}
