/*
 * Constants for the default thread-pool sizes and for the module ids used as keys when registering
 * OkHttp builder handlers.
 */
package com.netease.newsreader.framework.net;

/**
 * 自定义可配置参数
 */
public class VolleyConfig {
    /**
     * 线程池默认数量
     */
    public static final int THREAD_POOL_SIZE_MAIN = 4;
    public static final int THREAD_POOL_SIZE_OTHER = 2;

    /**
     * 用于注册请求构建处理的模块ID
     */
    public static final String COMMON_MODULE_ID = "com.netease.newsreader.common";
    public static final String MAIN_MODULE_ID = "com.netease.newsreader.main";
}
