/*
 * Defines the app-wide event bus contract (registering receiver objects, removing them, sending a
 * named event with optional data and callback) and hands out one shared NRImpl as the instance.
 */
package com.netease.newsreader.framework.event;

import android.content.Context;

/**
 * 前台高级的事件总线
 * 在Event事件上进行增强
 * 1:可以设置返回后的机制
 * 2:做成单例模式，管理所有的事件
 */

public abstract class NR {
    private static volatile NR mInstance;

    /**
     * Double-checked locking on the volatile field creates the NRImpl once, even when several
     * threads make their first call at the same time.
     */
    public static NR getInstance() {
        if (mInstance == null) {
            synchronized (NR.class) {
                if (mInstance == null) {
                    mInstance = new NRImpl();
                }
            }
        }
        return mInstance;
    }

    // 注册事件
    public abstract void register(Object receiver);

    // 解绑事件
    public abstract void unregister(Object receiver);

    // 发送事件
    public abstract void sendEvent(Context context, String event, INRCallback callback, Object... datas);

    // 发送事件，不带回调
    public abstract void sendEvent(Context context, String event, Object... datas);
}
