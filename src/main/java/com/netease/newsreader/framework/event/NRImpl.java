/*
 * Implements the event bus with reflection and per-thread queues. Registering scans an object's
 * own methods for NRReceiverFun annotations and files one NRReceiverInfo per method under its
 * event type. A second map remembers which types each object registered, so unregistering can find
 * its entries. Sending packs the arguments into a pooled NRDataSet, wraps them in an NREventInfo
 * and appends it to the calling thread's queue. Only the outermost send on a thread drains that
 * queue, and delivery to each receiver goes through ThreadPosterManager.
 */
package com.netease.newsreader.framework.event;

import android.content.Context;
import android.os.Looper;

import com.netease.newsreader.framework.event.poster.ThreadPosterManager;
import com.netease.newsreader.framework.event.receiver.NRReceiverFun;
import com.netease.newsreader.framework.event.receiver.NRReceiverInfo;
import com.netease.newsreader.framework.log.NeteaseLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件的标准实现类
 */

public class NRImpl extends NR {
    private final String TAG = "NR EVENT";

    /**
     * Maps each event type to its receivers, kept in descending NRReceiverInfo compareTo order
     * with equal ones in registration order; dispatch walks this list front to back.
     */
    private Map<String, SortedCopyOnWriteArrayList<NRReceiverInfo>> mReceivers = new
            ConcurrentHashMap<String, SortedCopyOnWriteArrayList<NRReceiverInfo>>();

    /**
     * Maps each receiver object to the event types it registered, one entry per annotated method,
     * so a type appears twice when two methods share it.
     */
    private Map<Object, List<String>> mReceiverTypes = new ConcurrentHashMap<Object, List<String>>();

    private NRDataSetPool mDataSetPool = NRDataSetPool.getInstance();

    private ThreadPosterManager mThreadPosterManager = ThreadPosterManager.getInstance();


    /**
     * Each thread gets its own queue and flags, so nested and concurrent sends need no lock on the
     * queue.
     */
    private ThreadLocal<SendingThreadState> mCurrentSendingThreadState;

    public NRImpl() {
        mCurrentSendingThreadState = new ThreadLocal<SendingThreadState>() {
            protected SendingThreadState initialValue() {
                return new SendingThreadState();
            }
        };
    }

    @Override
    public void register(Object obj) {
        registerInner(obj);
    }

    @Override
    public void unregister(Object obj) {
        unregisterInner(obj);
    }

    /** 内部注册函数 ，内部函数添加回调 */
    private void registerInner(Object obj) {
        // getDeclaredMethods covers only methods declared on the object's own class, so annotated
        // methods inherited from a superclass are not registered. A null obj throws
        // NullPointerException here.
        Class<?> clazz = obj.getClass();
        Method[] methods = clazz.getDeclaredMethods();

        // 对象的类型
        List<String> types;
        // 已经保存了，使用以前注册的类型即可
        if (mReceiverTypes.containsKey(obj)) {
            types = mReceiverTypes.get(obj);
        } else {
            // 第一次添加,新建注册的事件列表
            types = new CopyOnWriteArrayList<String>();
            mReceiverTypes.put(obj, types);
        }

        boolean isRegisterSuccess = false;

        // 遍历所有方法，查找带NRReceiverFun注解的接收方法
        for (Method me : methods) {
            // 打印Log使用
            NeteaseLog.i(TAG, "registerInner(NRImpl.java:62)--->>: " + "method=" + me.toString());

            NRReceiverFun receiverFun = me.getAnnotation(NRReceiverFun.class);

            NeteaseLog.i(TAG, "registerInner(NRImpl.java:63)--->>: " + "receiverFun = " + receiverFun);


            if (receiverFun != null) {
                if (!isRegisterSuccess) {
                    isRegisterSuccess = true;
                }

                // 初始化各个变量
                String eventType = receiverFun.type();
                int threadMode = receiverFun.threadMode();
                int priority = receiverFun.priority();
                boolean isAborted = receiverFun.aborted();

                // 发送到types中去，他记录的是receiver上的event type
                types.add(eventType);
                // Lets private receiver methods be invoked later by reflection.
                me.setAccessible(true);

                NeteaseLog.i(TAG, "registerInner(NRImpl.java:75)--->>: " + "mReceivers = " + mReceivers
                        .toString());

                NeteaseLog.i(TAG, "registerInner(NRImpl.java:75)--->>: " + "eventType=" + eventType
                        + ":threadMode=" + threadMode
                        + ":priority=" + priority + ":aborted+" + isAborted);

                //保存对应的方法信息到map
                if (mReceivers.containsKey(eventType)) {
                    SortedCopyOnWriteArrayList<NRReceiverInfo> cowl = mReceivers.get(eventType);
                    cowl.addReversedOrder(new NRReceiverInfo(eventType, obj, me, threadMode, priority, isAborted));
                } else {
                    // 新建保存对应的方法信息
                    SortedCopyOnWriteArrayList<NRReceiverInfo> cowl = new SortedCopyOnWriteArrayList<NRReceiverInfo>();
                    cowl.addReversedOrder(new NRReceiverInfo(eventType, obj, me, threadMode, priority,
                            isAborted));
                    mReceivers.put(eventType, cowl);
                    NeteaseLog.i(TAG, "registerInner(NRImpl.java:83)--->>: " + "" );
                }

            } // end if receiverFun
        }

        // 没有接收方法时，移除该对象的类型记录
        if (!isRegisterSuccess) {
            mReceiverTypes.remove(obj);
        }
    }

    /** 解除注册 */
    private void unregisterInner(Object obj) {
        List<String> types = mReceiverTypes.get(obj);
        // An object that was never registered, or was already removed, is ignored.
        if (types != null) {
            int count = types.size();
            for (int i = 0; i < count; i++) {
                String type = types.get(i);
                List<NRReceiverInfo> registerReceivers = mReceivers.get(type);
                Iterator<NRReceiverInfo> iterator = registerReceivers.listIterator();
                while (iterator.hasNext()) {
                    NRReceiverInfo nrReceiverInfo = iterator.next();
                    if (nrReceiverInfo.getReceiver() == obj) {
                        iterator.remove();
                    }
                }
            }
            mReceiverTypes.remove(obj);
        }
    }

    @Override
    public void sendEvent(Context context, String eventType, INRCallback callback, Object...
            datas) {
        NRDataSet dataSet = mDataSetPool.obtain();
        // One argument becomes the set's default object, read back with getObj. An even count is
        // read as key/value pairs: ("id", 5, "title", t) puts id to 5 and title to t. Zero
        // arguments leave the set empty, and an odd count above one is rejected.
        if (datas != null) {
            if(datas.length == 1){
                dataSet.putObj(datas[0]);
            }else if (datas.length % 2 == 0) {
                int count = datas.length;
                for (int i = 0; i < count; i = i + 2) {
                    dataSet.put(datas[i], datas[i + 1]);
                }
            } else {
                throw new IllegalArgumentException("sendEvent data must be pairs. eg: sendEvent(1, " +
                        "callback, key1, value1, key2, value2)");
            }
        }

        //日志
        NeteaseLog.i(TAG, "type="+eventType+":callback=" + String.valueOf(callback) + ":dataSet" + dataSet
                .toString());
        sendEventInner(context, eventType, dataSet, callback);

    }

    public void sendEventInner(Context context, String eventType, NRDataSet eventData,
                               INRCallback
            callback) {
        final SendingThreadState sendingThreadState = mCurrentSendingThreadState.get();
        // The event is always queued first; whether it goes out now depends on whether this thread
        // is already draining.
        sendingThreadState.enqueue(new NREventInfo(context, eventType, eventData, callback));

        NeteaseLog.i(TAG, "sendingThreadState.isSending = " + sendingThreadState.isSending);

        // A send made from inside a receiver on this thread finds isSending true and returns at
        // once, leaving its event for the loop below.
        if (!sendingThreadState.isSending) {
            // Recorded once per drain and passed to the poster, which then knows whether the
            // sending thread is the main thread.
            sendingThreadState.isMainThread = Looper.getMainLooper() == Looper.myLooper();
            sendingThreadState.isSending = true;

            if (sendingThreadState.isCanceled) {
                NeteaseLog.i(TAG, "sendingThreadState.isCanceled = true");
            } else {
                List<NREventInfo> eventQueue = sendingThreadState.eventQueue;
                try {
                    // The emptiness check runs again after each event, so events queued during
                    // dispatch are handled in the same loop, in the order sent.
                    while (!eventQueue.isEmpty()) {
                        sendSingleEventBy(eventQueue.remove(0), sendingThreadState);
                    }
                } finally {
                    // Reset in finally, so a receiver that throws does not leave the thread stuck
                    // in sending mode; any events still queued go out with the next send on this
                    // thread.
                    sendingThreadState.isMainThread = false;
                    sendingThreadState.isSending = false;
                }
            }
        }
    }

    /**
     * 根据单个事件来发送发送
     * @param eventInfo
     * @param sendingThreadState
     */
    private void sendSingleEventBy(NREventInfo eventInfo, SendingThreadState sendingThreadState) {
        if (eventInfo != null && sendingThreadState != null) {
            NeteaseLog.i(TAG, "sendSingleEventBy(NRImpl.java:172)--->>: " + eventInfo.toString());

            // Copying the receivers fixes this event's audience, so registrations or removals made
            // during dispatch affect only later events.
            List<NRReceiverInfo> registerReceivers = new ArrayList<>();
            List<NRReceiverInfo> typeReceivers = mReceivers.get(eventInfo.type);
            if (typeReceivers != null && !typeReceivers.isEmpty()) {
                registerReceivers.addAll(typeReceivers);
            }

            NeteaseLog.i(TAG, "sendSingleEventBy(NRImpl.java:180)--->>: registerReceivers = " +
                    registerReceivers.toString());

            if (registerReceivers != null && !registerReceivers.isEmpty()) {

                int count = registerReceivers.size();
                // 按照优先级 道级分发信息
                for (int i = 0; i < count; i++) {
                    NRReceiverInfo nrReceiverInfo = registerReceivers.get(i);

                    mThreadPosterManager.dsipatchEventToReceiver(nrReceiverInfo, eventInfo,
                            sendingThreadState.isMainThread);

                    // 是否继续分发给后一个接受者
                    if (nrReceiverInfo.isAborted() || sendingThreadState.isCanceled) {
                        break;
                    }
                }

            }
        }
    }

    /**
     * Per-thread send state held by mCurrentSendingThreadState. Only its own thread touches it, so
     * plain fields suffice.
     */
    class SendingThreadState {
        final List<NREventInfo> eventQueue = new ArrayList<NREventInfo>();
        boolean isMainThread;
        boolean isSending;
        boolean isCanceled = false;

        public void enqueue(NREventInfo eventType) {
            eventQueue.add(eventType);
        }
    }

    @Override
    public void sendEvent(Context context, String event, Object... datas) {
        // Delegates with a null callback.
        sendEvent(context, event, null, datas);
    }
}
