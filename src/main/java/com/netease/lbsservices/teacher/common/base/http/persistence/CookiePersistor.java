/*
 * Declares bulk load, save, remove and clear operations over a stored set of OkHttp cookies.
 */
package com.netease.lbsservices.teacher.common.base.http.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookiePersistor {
    List<Cookie> loadAll();
    void saveAll(Collection<Cookie> cookies);
    void removeAll(Collection<Cookie> cookies);
    void clear();
}
