/* Stand-in for the URS login SDK (com.netease.loginapi), a sign-in service: not the real SDK, called members only. */
package com.netease.loginapi.expose;

/** Sees every failed call before its callback; true stops the handlers after it. */
public interface URSErrorHandler {
    int TYPE_IO = 1;
    int TYPE_RUNTIME = 2;
    int TYPE_SERVER = 3;

    boolean onError(URSAPI api, int errorType, int code, Object errorDescription);
}
