/*
 * Callback that changes an OkHttpClient.Builder before its client is built.
 */
package com.netease.newsreader.framework.net;

import okhttp3.OkHttpClient;

/**
 * 在执行请求前，对OkHttpClient.Builder对象进行后期处理
 */
public interface IOkHttpBuilderHandler {
    public void handleBuilder(OkHttpClient.Builder builder);
}
