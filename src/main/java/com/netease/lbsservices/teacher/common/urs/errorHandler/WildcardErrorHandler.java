package com.netease.lbsservices.teacher.common.urs.errorHandler;

import com.netease.lbsservices.teacher.helper.util.DebugLog;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSErrorHandler;

/**
 * Logs every failed URS call; the caller's callback still gets the error.
 */
public class WildcardErrorHandler implements URSErrorHandler {
    @Override
    public boolean onError(URSAPI api, int errorType, int code, Object errorDescription) {
        if (true) {
            DebugLog.i("URS", api + " failed: " + code + " " + errorDescription);
        }
        return false;
    }
}
