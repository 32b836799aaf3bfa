/*
 * Defines an iterable collection of OkHttp cookies that can be bulk-added and emptied.
 */
package com.netease.lbsservices.teacher.common.base.http.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);

    void clear();
}
