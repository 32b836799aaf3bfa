/*
 * Carries an HTTP status code and error body inside an IOException, so failed responses can travel
 * along ordinary I/O error paths.
 */
package com.netease.lbsservices.teacher.common.base.http.okhttp;

import java.io.IOException;

public class ResponseException extends IOException {
    public int code;
    public String errorContent;

    public ResponseException(int responseCode, String errorBody) {
        super("ResponseException code:" + responseCode + ", errorContent:" + errorBody);
        this.code = responseCode;
        this.errorContent = errorBody;
    }
}
