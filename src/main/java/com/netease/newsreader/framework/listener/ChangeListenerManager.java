/*
 * Keeps a process-wide registry from string keys to lists of listeners, and delivers value changes
 * to the listeners of a key on the main thread. Callers get the single instance from getInstance
 * and register per key with registerChangedListener. Later, notifyChange posts one Runnable per
 * listener to a Handler bound to the main Looper, so callbacks run after the call returns, in
 * registration order. The map and the per-key lists are concurrent collections, so registering and
 * notifying may happen on different threads. Exceptions inside these operations are printed and
 * swallowed rather than thrown.
 */
package com.netease.newsreader.framework.listener;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 配置项监听
 * 外部监听类实现ChangeListenerManager.ChangeListener接口，
 * 在onListenerChange中接收当前配置项变化，根据订阅不同的key，onListenerChange方法可以接收不同的参数。
 */
public class ChangeListenerManager {

    /**
     * The shorter notifyChange overload passes these as type and code.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int CODE_DEFAULT = 0;

    private static ChangeListenerManager mInstance;
    /**
     * Bound to the main Looper in the constructor, so every callback runs on the main thread
     * whichever thread called notifyChange.
     */
    private Handler mMainHandler;
    /**
     * Each value is a CopyOnWriteArrayList; a key's list stays in the map even after its last
     * listener is removed.
     */
    private ConcurrentHashMap<String, List<ChangeListener>> mListener;

    public interface ChangeListener<T> {
        void onListenerChange(String key, int type, int code, T value);
    }

    private ChangeListenerManager() {
        mMainHandler = new Handler(Looper.getMainLooper());
        this.mListener = new ConcurrentHashMap<>();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static ChangeListenerManager getInstance() {
        if (mInstance == null) {
            mInstance = new ChangeListenerManager();
        }
        return mInstance;
    }

    /**
     * An empty key or a null listener is ignored, and a listener already in the key's list (by
     * contains) is not added again, so it receives each notification for that key at most once.
     */
    public void registerChangedListener(String key, ChangeListener listener) {
        try {
            if (!TextUtils.isEmpty(key) && listener != null) {
                if (mListener.get(key) != null) {
                    List<ChangeListener> configChangeListeners = mListener.get(key);
                    if (!configChangeListeners.contains(listener)) {
                        configChangeListeners.add(listener);
                    }
                } else {
                    List<ChangeListener> configChangeListeners = new CopyOnWriteArrayList<>();
                    configChangeListeners.add(listener);
                    // putIfAbsent covers another thread creating the list between the get above
                    // and this put; in that case the listener is added to that thread's list
                    // instead.
                    List<ChangeListener> existing = mListener.putIfAbsent(key, configChangeListeners);
                    if (existing != null && !existing.contains(listener)) {
                        existing.add(listener);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterChangedListener(String key, ChangeListener listener) {
        if (listener != null) {
            try {
                // A null key makes ConcurrentHashMap.get throw a NullPointerException, which the
                // catch below prints.
                List<ChangeListener> configChangeListeners = mListener.get(key);
                if (configChangeListeners != null) {
                    configChangeListeners.remove(listener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public <T> void notifyChange(final String key, T value) {
        notifyChange(key, TYPE_DEFAULT, CODE_DEFAULT, value);
    }

    /**
     * The iterator of a CopyOnWriteArrayList is a snapshot, so the set of listeners is fixed when
     * this runs. A listener unregistered after the post still receives the pending callback, and
     * the same value object is handed to every listener.
     */
    public <T> void notifyChange(final String key, final int type, final int code, final T value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                final List<ChangeListener> configChangeListeners = mListener.get(key);
                if (configChangeListeners != null) {
                    Iterator<ChangeListener> iterator = configChangeListeners.iterator();
                    while (iterator.hasNext()) {
                        final ChangeListener listener = iterator.next();
                        // One post per listener, so a listener that throws does not stop the
                        // others from running.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onListenerChange(key, type, code, value);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
