/*
 * Pairs one receiver with one event and an optional callback as a reusable object, drawn from and
 * returned to a static pool that keeps at most fifty instances. Recycling also hands the event's
 * data set back to the data-set pool and drops all three references.
 */
package com.netease.newsreader.framework.event;

import com.netease.newsreader.framework.event.receiver.NRReceiverInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NRPendingEvent {
    private static final int MAX_POOL_SIZE = 50;
    private static final List<NRPendingEvent> pendingEventPool =  Collections.synchronizedList(new ArrayList<NRPendingEvent>());

    // 接受回调
    public NRReceiverInfo receiverInfo;

    // pending的事件钟的内容
    public NREventInfo eventInfo;

    //事件回调
    public INRCallback callback;

    private NRPendingEvent(NRReceiverInfo receiver, NREventInfo eventInfo, INRCallback callback){
        this.receiverInfo = receiver;
        this.eventInfo = eventInfo;
        this.callback = callback;
    }

    /*包装外部传进来的receiver变量和eventinfo，生成NRPendingEvent对象*/
    public static NRPendingEvent obtain(NRReceiverInfo receiver, NREventInfo eventInfo) {
        return obtain(receiver, eventInfo, null);
    }

    /*包装外部传进来的receiver变量,eventinfo,callback，生成NRPendingEvent对象*/
    public static NRPendingEvent obtain(NRReceiverInfo receiver, NREventInfo eventInfo, INRCallback callback){
        // Holding the pool's lock across the empty check and the removal keeps two threads from
        // both taking the last pooled instance; an empty pool allocates a new one.
        synchronized (pendingEventPool) {
            return pendingEventPool.isEmpty() ? (new NRPendingEvent(receiver, eventInfo, callback)) :
                    initPending(receiver, eventInfo, callback);
        }
    }

    private static NRPendingEvent initPending(NRReceiverInfo receiver, NREventInfo eventInfo, INRCallback callback){
        NRPendingEvent event = pendingEventPool.remove(0);

        event.receiverInfo = receiver;
        event.eventInfo = eventInfo;
        event.callback = callback;

        return event;
    }

    // 回收事件的动作
    public static void recycle(NRPendingEvent pendingEventOpt) {
        // eventInfo must be non-null, since its data set is recycled first; after this call the
        // data set may be handed to another send.
        pendingEventOpt.eventInfo.recycleDataSet();

        pendingEventOpt.eventInfo = null;
        pendingEventOpt.receiverInfo = null;
        pendingEventOpt.callback = null;

        // Past fifty pooled instances, the cleared object is dropped rather than kept.
        if (pendingEventPool.size() < MAX_POOL_SIZE)
            pendingEventPool.add(pendingEventOpt);
    }
}
