package com.netease.newsreader.framework.net.request;

/**
 * Callback for requests that were cancelled, identified by request ID.
 */
public interface IRequestListener {
    /**
     * 请求已经被取消
     *
     * @param id 请求ID
     */
    void onCancel(int id);
}
