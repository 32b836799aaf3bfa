/*
 * Receives text results of HTTP requests: onSuccess gets URL, status and body; onFailure also gets
 * the error.
 */
package com.netease.lbsservices.teacher.common.base.http;

public interface TextResponseCallback {

    public void onSuccess(String url,int statusCode, String responseString);

    public void onFailure(String url, int statusCode, Throwable throwable, String responseString);

}
