package com.netease.lbsservices.teacher.common.base.http.okhttp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were put: the query of a GET, the form of a POST.
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
