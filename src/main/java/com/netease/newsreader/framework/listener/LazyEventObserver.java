/*
 * Tracks which event names are observed and, for each event, which subscriber names have already
 * been told about it, so a subscriber's listener fires only once per event until that event is
 * reset. observe switches an event on, subscribe records the subscriber and calls the listener
 * synchronously only on first subscription, update forgets the recorded subscribers so the next
 * subscribe fires again, and unObserve switches the event off and clears it. Every mutating method
 * is synchronized on the instance and returns it for chaining.
 */
package com.netease.newsreader.framework.listener;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LazyEventObserver{

    private static volatile LazyEventObserver mObserver;

    /**
     * 观察到的event
     */
    private Set<String> mObserve;

    /**
     * 订阅<Event, Subscriber> 订阅的event 与订阅者映射
     */
    private Map<String, Set<String>> mSubscribers;

    /**
     * Double-checked locking on a volatile field, so only one instance is created.
     */
    public static LazyEventObserver init() {
        if (mObserver == null) {
            synchronized (LazyEventObserver.class) {
                if (mObserver == null) {
                    mObserver = new LazyEventObserver();
                }
            }
        }
        return mObserver;
    }

    /**
     * 私有构造函数
     */
    private LazyEventObserver() {
        mObserve = new HashSet<>();
        mSubscribers = new ConcurrentHashMap<>();
    }

    public synchronized LazyEventObserver observe(String event) {
        mObserve.add(event);
        return this;
    }

    public synchronized LazyEventObserver update(String event) {
        mSubscribers.remove(event);
        return this;
    }

    public synchronized LazyEventObserver subscribe(String event, String subscriber, onEventsListener listener) {
            // Subscribing to an event that is not observed does nothing, and the listener is not
            // called.
            if(mObserve.contains(event)){
                Set<String> subs = mSubscribers.get(event);
                if(subs == null){
                    subs = new HashSet<>();
                }

                if(!subs.contains(subscriber)){
                    subs.add(subscriber);
                    // The set is stored only when it gains a new subscriber; the listener then
                    // runs while this instance's lock is still held.
                    mSubscribers.put(event, subs);
                    if(listener != null){
                        listener.onEvents(event, subscriber);
                    }
                }
            }
        return this;
    }

    public synchronized LazyEventObserver unObserve(String event) {
        mObserve.remove(event);
        mSubscribers.remove(event);
        return this;
    }

    public interface onEventsListener {
        void onEvents(String event, String subscriber);
    }
}
