/*
 * Routes event deliveries and callbacks to the thread their target asks for. A lazily created
 * singleton owns one main-thread poster and one background poster. Each dispatch method reads a
 * thread mode (0 same thread, 1 main, 2 background). It runs the target directly when the current
 * thread already fits and otherwise hands it to the matching poster. For callbacks the mode comes
 * from an NRThreadMode annotation on the callback class's own result method and defaults to 0.
 */
package com.netease.newsreader.framework.event.poster;

import android.content.Context;
import android.os.Looper;

import com.netease.newsreader.framework.event.INRCallback;
import com.netease.newsreader.framework.event.NRDataSet;
import com.netease.newsreader.framework.event.NREventInfo;
import com.netease.newsreader.framework.event.NRPendingEvent;
import com.netease.newsreader.framework.event.NRThreadMode;
import com.netease.newsreader.framework.event.receiver.NRReceiverInfo;
import com.netease.newsreader.framework.log.NeteaseLog;

import java.lang.reflect.Method;

public class ThreadPosterManager {

    private static final String TAG = "ThreadPosterManager";

    /**
     * volatile lets the double-checked lock in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile ThreadPosterManager mInstance;

    private MainThreadPoster mainThreadPoster;

    private BackGroundThreadPoster backGroundThreadPoster;

    private ThreadPosterManager() {
        mainThreadPoster = new MainThreadPoster();
        backGroundThreadPoster = new BackGroundThreadPoster();
    }

    public static ThreadPosterManager getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (ThreadPosterManager.class) {
                if (mInstance == null) {
                    mInstance = new ThreadPosterManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The caller supplies currentIsMainThread. Mode 2 from the main thread is queued to the
     * background poster, but from any other thread it runs inline on that thread. An unknown mode
     * delivers nothing.
     */
    public void dsipatchEventToReceiver(NRReceiverInfo receiverInfo, NREventInfo eventInfo, boolean currentIsMainThread) {
        int receiverNeedThreadMode = receiverInfo.getThreadMode();
        NeteaseLog.i(TAG, "receiverNeedThreadMode = " + receiverNeedThreadMode);
        // 0: same thread, 1: main thread, 2: background thread
        switch (receiverNeedThreadMode) {
            case 0:
                receiverInfo.invokeReceiverMethod(eventInfo);
                break;
            case 1:
                if (currentIsMainThread) {
                    receiverInfo.invokeReceiverMethod(eventInfo);
                    break;
                } else {
                    mainThreadPoster.enqueue(NRPendingEvent.obtain(receiverInfo, eventInfo));
                    break;
                }
            case 2:
                if (currentIsMainThread) {
                    backGroundThreadPoster.enqueue(NRPendingEvent.obtain(receiverInfo, eventInfo));
                    break;
                } else {
                    receiverInfo.invokeReceiverMethod(eventInfo);
                    break;
                }
            default:
        }
    }

    public void dispatchNRCallback(Context context, final INRCallback callback, final String type, final NRDataSet dataSet) {
        if (callback != null) {
            // The current thread counts as main when its looper is the main looper; a thread with
            // no looper gets null and counts as not main.
            boolean currentIsMainThread = (Looper.myLooper() == Looper.getMainLooper());
            Method callbackMethod = null;
            try {
                // getDeclaredMethod looks only at the concrete class. A result inherited from a
                // superclass is not found, so the mode stays 0 and result runs on the current
                // thread.
                callbackMethod = callback.getClass().getDeclaredMethod("result", String.class, NRDataSet.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            int threadMode = 0;
            if (callbackMethod != null) {
                NRThreadMode threadModeAnnotation = callbackMethod.getAnnotation(NRThreadMode.class);
                if (threadModeAnnotation != null) {
                    threadMode = threadModeAnnotation.value();
                }
            }
            // Unlike dsipatchEventToReceiver, an unknown mode here still calls result inline on
            // the current thread.
            switch (threadMode) {
                case 0:
                    callback.result(type, dataSet);
                    break;
                case 1:
                    if (currentIsMainThread) {
                        callback.result(type, dataSet);
                        break;
                    } else {
                        mainThreadPoster.postNREventCallback(callback, type, dataSet);
                        break;
                    }
                case 2:
                    if (currentIsMainThread) {
                        // Only this path uses context, which the background poster puts into the
                        // NREventInfo it builds.
                        backGroundThreadPoster.postNREventCallback(context, callback, type, dataSet);
                        break;
                    } else {
                        callback.result(type, dataSet);
                        break;
                    }
                default:
                    callback.result(type, dataSet);

            }
        }
    }
}
