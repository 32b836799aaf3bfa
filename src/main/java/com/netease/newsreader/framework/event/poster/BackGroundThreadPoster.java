package com.netease.newsreader.framework.event.poster;

import android.content.Context;

import com.netease.newsreader.framework.event.INRCallback;
import com.netease.newsreader.framework.event.NRDataSet;
import com.netease.newsreader.framework.event.NREventInfo;
import com.netease.newsreader.framework.event.NRPendingEvent;
import com.netease.newsreader.framework.event.receiver.NRReceiverInfo;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs queued events off the main thread. A single drain task at a time works through the queue
 * until it is empty.
 */
public class BackGroundThreadPoster implements Runnable {

    private ConcurrentLinkedQueue<NRPendingEvent> mQueue;

    private volatile boolean isRunning;

    private ExecutorService mExecutorService;

    public BackGroundThreadPoster() {
        mQueue = new ConcurrentLinkedQueue<>();
        isRunning = false;
        mExecutorService = Executors.newCachedThreadPool();
    }

    /**
     * A drain task is started only when none is marked running. Otherwise the event waits for the
     * task that is already looping; the flag is read and cleared under the same lock, so that task
     * sees it before it ends.
     */
    public void enqueue(NRPendingEvent pendingEvent) {
        mQueue.add(pendingEvent);
        synchronized (this) {
            if (!isRunning) {
                isRunning = true;
                mExecutorService.execute(this);
            }
        }
    }

    public void postNREventCallback(Context context, final INRCallback callback, final String type, final NRDataSet dataSet) {
        // The event carries no receiver, so the drain loop delivers it only to the callback.
        NREventInfo nrEventInfo = new NREventInfo(context, type, dataSet, null);
        NRPendingEvent pendingEvent = NRPendingEvent.obtain(null, nrEventInfo, callback);
        enqueue(pendingEvent);
    }

    @Override
    public void run() {
        try {
            while (true) {
                // An empty queue ends the task and clears the flag, so the next enqueue starts a
                // new one.
                NRPendingEvent pendingEvent = mQueue.poll();
                if (pendingEvent == null) {
                    synchronized (this) {
                        pendingEvent = mQueue.poll();
                        if (pendingEvent == null) {
                            isRunning = false;
                            return;
                        }
                    }
                }
                NRReceiverInfo receiverInfo = pendingEvent.receiverInfo;
                if (receiverInfo != null) {
                    receiverInfo.invokeReceiverMethod(pendingEvent.eventInfo);
                }
                INRCallback callback = pendingEvent.callback;
                if (callback != null) {
                    callback.result(pendingEvent.eventInfo.type, pendingEvent.eventInfo.eventData);
                }

                // Recycled only after both the receiver and the callback have read the event's
                // fields.
                NRPendingEvent.recycle(pendingEvent);
            }
        } catch (RuntimeException e) {
            // A failing receiver or callback ends this task; the next enqueue starts a new one.
            synchronized (this) {
                isRunning = false;
            }
            throw e;
        }
    }
}
