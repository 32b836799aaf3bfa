package com.netease.newsreader.framework.net.request;

import com.android.volley.VolleyError;

/**
 * Receives a request's outcome: the parsed body on success, or the Volley error.
 */
public interface IResponseListener<T> {
    /**
     * 请求成功处理程序
     *
     * @param id   请求ID
     * @param body 请求成功后接收的数据
     */
    void onResponse(int id, T body);

    /**
     * 请求失败处理程序
     *
     * @param id    请求ID
     * @param error 请求失败后接收的错误
     */
    void onErrorResponse(int id, VolleyError error);
}
