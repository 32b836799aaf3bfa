/*
 * Extends OkHttp's CookieJar with a clear method for discarding stored cookies.
 */
package com.netease.lbsservices.teacher.common.base.http;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {

    void clear();

}
