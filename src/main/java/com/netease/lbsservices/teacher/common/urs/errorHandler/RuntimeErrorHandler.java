package com.netease.lbsservices.teacher.common.urs.errorHandler;

import com.netease.lbsservices.teacher.helper.util.DebugLog;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSErrorHandler;

/**
 * Logs URS calls that failed inside the SDK; the caller's callback still gets the error.
 */
public class RuntimeErrorHandler implements URSErrorHandler {
    @Override
    public boolean onError(URSAPI api, int errorType, int code, Object errorDescription) {
        if (errorType == TYPE_RUNTIME) {
            DebugLog.i("URS", api + " failed: " + code + " " + errorDescription);
        }
        return false;
    }
}
