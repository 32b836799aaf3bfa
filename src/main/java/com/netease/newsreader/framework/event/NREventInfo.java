/*
 * Bundles one sent event (its context, type name, data set and sender callback) so it can be
 * queued and handed to receivers.
 */
package com.netease.newsreader.framework.event;

import android.content.Context;

/**
 * 发生的事件信息和回调集合，回调完成之后，就可以回收了
 */

public class NREventInfo {

    // 发生事件的上下文
    public Context context;

    // 事件类型
    public String type;

    // 发生事件的数据集合
    public NRDataSet eventData;

    // 事件发生者的回调
    public INRCallback callback;


    public NREventInfo(Context context, String type, NRDataSet eventData, INRCallback callback){
        this.context = context;
        this.type = type;
        this.eventData = eventData;
        this.callback = callback;
    }


    /**
     * 回收所有的对象
     */
    public void recycleDataSet() {
        // A null data set is skipped; otherwise the set is cleared and returned to the shared pool
        // while this field still points at it.
        if(eventData != null) {
            NRDataSetPool.getInstance().recycle(eventData);
        }
    }
}
