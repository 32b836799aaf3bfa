/*
 * Runs events and callbacks on the main thread. enqueue and postNREventCallback wrap their work in
 * a Message tagged with one of two codes and send it to this Handler, and handleMessage runs each
 * message on the main looper in the order sent. A pending event goes to its receiver method unless
 * the receiver is an Activity that is already gone; a delivered event is then returned to the
 * NRPendingEvent pool.
 */
package com.netease.newsreader.framework.event.poster;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.newsreader.framework.event.INRCallback;
import com.netease.newsreader.framework.event.NRDataSet;
import com.netease.newsreader.framework.event.NREventInfo;
import com.netease.newsreader.framework.event.NRPendingEvent;
import com.netease.newsreader.framework.event.receiver.NRReceiverInfo;

public class MainThreadPoster extends Handler {

    /**
     * The what codes tell handleMessage which payload msg.obj holds: an NRPendingEvent for this
     * code, a Runnable for NR_RUNNABLE.
     */
    private final int NR_PENDING_EVENT = 0x0001;

    private final int NR_RUNNABLE = 0x0002;

    public MainThreadPoster() {
        // Binding to the main looper makes every handled message run on the main thread, whatever
        // thread called enqueue or postNREventCallback.
        super(Looper.getMainLooper());
    }

    public void enqueue(NRPendingEvent pendingEvent) {
        Message msg = Message.obtain();
        msg.obj = pendingEvent;
        msg.what = NR_PENDING_EVENT;
        sendMessage(msg);
    }

    /**
     * The callback and its arguments are captured in a Runnable, so result runs later on the main
     * thread without building an NRPendingEvent.
     */
    public void postNREventCallback(final INRCallback callback, final String type, final NRDataSet dataSet) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                callback.result(type, dataSet);
            }
        };
        Message msg = Message.obtain();
        msg.obj = runnable;
        msg.what = NR_RUNNABLE;
        sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case NR_PENDING_EVENT:
                handleNRPendingEvent(msg);
                break;
            case NR_RUNNABLE:
                ((Runnable) msg.obj).run();
                break;
            default:
        }
    }

    private void handleNRPendingEvent(Message msg) {
        // A message with the event code but some other payload is dropped.
        if (!(msg.obj instanceof NRPendingEvent)) {
            return;
        }

        NRPendingEvent pendingEvent = (NRPendingEvent) msg.obj;
        NRReceiverInfo receiverInfo = pendingEvent.receiverInfo;
        NREventInfo eventInfo = pendingEvent.eventInfo;

        // An Activity receiver is skipped once it is gone. From API 17 isDestroyed is used; older
        // versions lack that call, so a null or finishing Activity is skipped instead.
        if (receiverInfo.isActivity()) {
            Activity activity = (Activity) receiverInfo.getReceiver();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    return;
                }
            } else if (activity == null) {
                return;
            } else if (activity.isFinishing()) {
                return;
            }
        }

        receiverInfo.invokeReceiverMethod(eventInfo);

        // Recycling comes after delivery, so the event's fields stay valid for the whole receiver
        // call.
        NRPendingEvent.recycle(pendingEvent);
    }
}
