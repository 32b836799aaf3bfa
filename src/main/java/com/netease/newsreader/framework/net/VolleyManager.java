/*
 * Owns a single Volley RequestQueue that runs on the OkHttp-based stack with a disk cache, and
 * exposes static methods to enqueue requests, run them synchronously and cancel them. init must be
 * called first; it stores the context and pool size and starts the HttpDNS SDK. The instance is
 * created lazily on the first getInstance call, which builds the stack, applies the common
 * module's handler once, then creates and starts the queue. Module handlers are looked up in the
 * shared map on every request, so ones registered later still apply. Each enqueued request is also
 * held by a weak reference so cancellation can reach it without keeping it alive.
 */
package com.netease.newsreader.framework.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.RequestFuture;
import com.netease.hearttouch.hthttpdns.HTHttpDNS;
import com.netease.newsreader.framework.cache.NRCache;
import com.netease.newsreader.framework.log.NeteaseLog;
import com.netease.newsreader.framework.net.dns.HttpDNSSettings;
import com.netease.newsreader.framework.net.interceptor.CommonHeaderInterceptor;
import com.netease.newsreader.framework.net.interceptor.HttpLoggingInterceptor;
import com.netease.newsreader.framework.net.request.BaseVolleyRequest;
import com.netease.newsreader.framework.net.request.IResponseListener;
import com.netease.newsreader.framework.util.NetUtils;
import com.netease.newsreader.framework.util.ReflectUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.OkHttpClient;

public class VolleyManager {
    private static final String TAG = "Volley";
    /**
     * 磁盘缓存大小，10M
     */
    private static final int DISK_CACHE_SIZE = 10 * 1024 * 1024;
    private static final String DISK_CACHE_DIR_NAME = "VolleyCache";
    public static final String REQUEST_TAG_NOT_CANCEL = "request_tag_not_cancel";

    /**
     * 设置网络请求队列
     */
    private RequestQueue mRequestQueue;
    /**
     * 设置请求队列
     */
    private List<WeakReference<Request>> mRequestList = new ArrayList<>();
    /**
     * 设置Cache
     */
    private Cache mCache;
    private static VolleyManager sVolleyManager;

    private static boolean sIsInited = false;
    private static Context mContext;
    private static int sThreadPoolSize;

    /**
     * A plain HashMap whose reference is handed to NTESOKHttpStack, so later registrations become
     * visible to per-request lookups.
     */
    private static Map<String, IOkHttpBuilderHandler> sHttpBuilderHandlerMap = new HashMap<>();
    public static void registerHttpBuilder(String moduleId, IOkHttpBuilderHandler handler) {
        sHttpBuilderHandlerMap.put(moduleId, handler);
    }

    private static File DISK_CACHE_DIR;

    @SuppressWarnings("unchecked")
    public static PriorityBlockingQueue<Request<?>> getNetworkQueue() {
        // Reads Volley's private field "mNetworkQueue" by reflection, so this depends on that
        // field name inside RequestQueue.
        return (PriorityBlockingQueue<Request<?>>) ReflectUtils.on(getInstance().mRequestQueue).get("mNetworkQueue");
    }


    /**
     * Throws before init has run; after that it creates the instance once under the class lock.
     */
    private static VolleyManager getInstance() {
        if (!sIsInited) {
            NeteaseLog.e(TAG, "must init the VolleyManager before use...");
            throw new RuntimeException("must init the VolleyManager before use...");
        }
        if (sVolleyManager == null) {
            synchronized (VolleyManager.class) {
                if (sVolleyManager == null) {
                    sVolleyManager = new VolleyManager();
                }
            }
        }
        return sVolleyManager;
    }


    private VolleyManager() {
        // The static cache directory must be set before newRequestQueue reads it.
        DISK_CACHE_DIR = NRCache.getDiskCacheDir(mContext, DISK_CACHE_DIR_NAME);
        //这里使用自定义的HttpStack
        mRequestQueue = newRequestQueue(newHttpStack());
        mRequestQueue.start();
    }

    /**
     * 初始化，必须调用
     */
    public static void init(Context context, int threadPoolSize) {
        // A second call only logs, so the context and pool size from the first call stay in
        // effect.
        if (sIsInited) {
            NeteaseLog.e(TAG, "can only init one time...");
            return;
        }
        mContext = context;
        sThreadPoolSize = threadPoolSize;
        HttpDNSSettings.initHttpDNSSDK(context);
        sIsInited = true;
    }

    public static boolean addRequest(Request request) {
        if (request != null) {
            // A request that does not use the cache fails at once with NetworkError when there is
            // no network. A cacheable one is queued even while offline, so the cache can still
            // answer it. The return value is true only when the request was queued.
            if (!request.shouldCache() && !NetUtils.checkNetwork(mContext)) { //不需要缓存的请求，并且无网络，直接返回网络错误
                request.deliverError(new NetworkError());
            } else {
                addRequestInner(request);
                return true;
            }
        }
        return false;
    }

    private static void addRequestInner(Request request) {
        if (request != null) {
            try {
                // The enqueue time is written into the map returned by getHeaders; an
                // AuthFailureError is only printed and the request is still queued.
                request.getHeaders().put("Add-To-Queue-Millis", String.valueOf(System.currentTimeMillis()));
            } catch (AuthFailureError authFailureError) {
                authFailureError.printStackTrace();
            }
            synchronized (getInstance().mRequestList) {
                getInstance().mRequestList.add(new WeakReference<>(request));
            }
            getInstance().mRequestQueue.add(request);
            NeteaseLog.i(TAG, "addRequest:" + request.getUrl());
        }
    }

    /**
     * 同步执行HTTP请求，该方法会阻塞当前线程直到HTTP请求执行结束或出现错误后才会返回，返回结果为null时通过VolleyError判断具体错误类型
     * 该方法可在非UI线程中调用，但不能在Volley工作线程的回调函数内调用(NetworkDispatcher, CacheDispatcher和ResultDispatcher)，
     * 否则可能导致HTTP调用不能执行。
     */
    public static <T> T addSyncRequest(final BaseVolleyRequest<T> request) {
        // Any exception, including a timeout, is logged and turned into a null result.
        T result = null;
        try {
            result = addSyncRequestAndThrowsException(request);
        } catch (Exception e) {
            NeteaseLog.e(TAG, (request == null ? "" : request.getUrl()) + e);
        }
        return result;
    }

    /**
     * 同步执行HTTP请求, 该方法会阻塞当前线程直到HTTP请求执行结束或出现错误后才会返回，返回结果为null时可根据错误码或异常判断具体错误类型
     * 该方法可在非UI线程中调用，但不能在Volley工作线程的回调函数内调用(NetworkDispatcher, CacheDispatcher和ResultDispatcher)，
     * 否则可能导致HTTP调用不能执行。
     */
    public static <T> T addSyncRequestAndThrowsException(final BaseVolleyRequest<T> request) throws ExecutionException, InterruptedException, TimeoutException {
        // 15000 ms default wait.
        return addSyncRequestAndThrowsException(request, 15000);
    }

    /**
     * 同步执行HTTP请求, 该方法会阻塞当前线程直到HTTP请求执行结束或出现错误后才会返回，返回结果为null时可根据错误码或异常判断具体错误类型
     * 该方法可在非UI线程中调用，但不能在Volley工作线程的回调函数内调用(NetworkDispatcher, CacheDispatcher和ResultDispatcher)，
     * 否则可能导致HTTP调用不能执行。
     */
    public static <T> T addSyncRequestAndThrowsException(final BaseVolleyRequest<T> request, long timeout) throws ExecutionException, InterruptedException, TimeoutException {
        T result = null;
        if (!NetUtils.checkNetwork(mContext)) { //无网络时直接返回网络错误
            // Offline, the error goes to whatever listener the request already had, because the
            // future is not wired in on this branch; the method then returns null.
            request.deliverError(new NetworkError());
        } else {
            final RequestFuture<T> requestFuture = RequestFuture.newFuture();
            // Replaces the request's response listener with one that completes the future, so a
            // listener set earlier is not called for this request.
            request.setResponseListener(new IResponseListener<T>() {
                @Override
                public void onResponse(int reqId, T response) {
                    requestFuture.onResponse(response);
                }

                @Override
                public void onErrorResponse(int reqId, VolleyError error) {
                    requestFuture.onErrorResponse(error);
                }
            });
            addRequestInner(request);
            // Blocks up to timeout milliseconds. A delivered error surfaces as ExecutionException,
            // and running out of time throws TimeoutException.
            result = requestFuture.get(timeout, TimeUnit.MILLISECONDS);
        }
        return result;
    }

    public static void cancelAllByTag(final Object tag) {
        cancelAllByFilter(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Compares tags by identity, so an equal but distinct tag object does not match.
                return request.getTag() == tag;
            }
        });
    }

    public static void cancelAll() {
        cancelAllByFilter(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    public static void cancelAllByFilter(RequestQueue.RequestFilter requestFilter) {
        List<WeakReference<Request>> requests;
        synchronized (getInstance().mRequestList) {
            // Cancelling happens outside the lock, so requests can be queued while a cancel pass
            // runs.
            requests = new ArrayList<>(getInstance().mRequestList); // 这里存入TEMP中，以防ConcurrentModificationException异常
        }
        for (WeakReference<Request> requestRef : requests) {
            // Requests already collected are skipped, and a null filter cancels nothing.
            if (requestRef != null && requestRef.get() != null) {
                if (requestFilter != null && requestFilter.apply(requestRef.get())) {
                    requestRef.get().cancel();
                }
            }
        }
    }

    /**
     * 设置HttpStack代理程序
     */
    private HttpStack newHttpStack() {
        // Starts from OkHttpManager's shared client and adds the common-header interceptor and
        // body-level logging before any module handler sees the builder.
        OkHttpClient.Builder builder = OkHttpManager.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(new CommonHeaderInterceptor())
                .addInterceptor(new HttpLoggingInterceptor(TAG, HttpLoggingInterceptor.Level.BODY));
        // The common module's handler is applied only here, once, so it must be registered before
        // the first getInstance call to have any effect.
        if (sHttpBuilderHandlerMap.get(VolleyConfig.COMMON_MODULE_ID) != null) {
            sHttpBuilderHandlerMap.get(VolleyConfig.COMMON_MODULE_ID).handleBuilder(builder);
        }
        HttpStack httpStack = new NTESOKHttpStack(builder.build(), sHttpBuilderHandlerMap, mContext);
        HTHttpDNS.getInstance().setPreResolveHosts(HttpDNSSettings.AVAILABLE_HOSTS);
        return httpStack;
    }

    /**
     * 设置网络请求队列，需要传入用户自己实现的HttpStack代理程序
     */
    private RequestQueue newRequestQueue(HttpStack stack) {
        Network network = new BasicNetwork(stack);
        // Kept in mCache so getCache returns the same cache the queue uses.
        mCache = new DiskBasedCache(DISK_CACHE_DIR, DISK_CACHE_SIZE);
        // The pool size given to init sets how many network dispatcher threads the queue starts.
        return new RequestQueue(mCache, network, sThreadPoolSize);
    }

    public static Cache getCache() {
        return getInstance().mCache;
    }

}
