/* Stand-in for the NetEase IM SDK (com.netease.nimlib), not the real SDK: called members only, state kept in memory. */
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Future;
import com.netease.nimlib.sdk.StatusCode;

/** Login succeeds for any account given with a token; 302 (wrong account or token) otherwise. */
public class AuthService {
    public final AuthServiceObserver observer = new AuthServiceObserver();
    private LoginInfo current;

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return Future.failed(302);
        }
        current = info;
        setStatus(StatusCode.LOGINED);
        return Future.success(info);
    }

    public void logout() {
        current = null;
        setStatus(StatusCode.UNLOGIN);
    }

    public LoginInfo getLoginInfo() {
        return current;
    }

    /** The server's side: a kick-out or another status change reaches the observers. */
    public void setStatus(StatusCode code) {
        observer.status.deliver(code);
    }
}
