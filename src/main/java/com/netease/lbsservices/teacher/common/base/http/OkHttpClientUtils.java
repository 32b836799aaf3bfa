/*
 * Keeps one static OkHttpClient and main-thread Handler, both created by init, which must run
 * before any request. Each request is logged and queued asynchronously, and an interceptor may
 * rewrite its scheme, host and port from a system property. The outcome goes to deliver, which
 * posts one onSuccess or onFailure to the main thread. Cookies sit in an in-memory jar shared by
 * all requests and end with the process.
 */
package com.netease.lbsservices.teacher.common.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.lbsservices.teacher.common.base.http.okhttp.RequestParams;
import com.netease.lbsservices.teacher.common.base.http.okhttp.ResponseException;
import com.netease.lbsservices.teacher.helper.util.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client. Answers reach the callbacks on the main thread; a non-2xx answer goes to
 * onFailure with a ResponseException.
 */
public class OkHttpClientUtils {
    public static final String TAG = "OkHttpClientUtils";
    /**
     * JVM system property: a base URL (scheme://host:port) that every request is sent to instead of
     * its own host, path and query kept. Unset, requests go to the hosts the code names.
     */
    public static final String SERVER_PROPERTY = "backend.url";

    /**
     * Null until init runs; every request method uses it without a check.
     */
    private static OkHttpClient client;
    private static Handler mainHandler;

    public static void init(Context context) {
        // Main-looper handler, so callbacks run on the UI thread whichever OkHttp worker finished
        // the call.
        mainHandler = new Handler(Looper.getMainLooper());
        client = new OkHttpClient.Builder()
                .cookieJar(new MemoryCookieJar())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(redirect(chain.request()));
                    }
                })
                .build();
    }

    public static void getAsync(String url, RequestParams params, TextResponseCallback callback) {
        // url must be an absolute http or https URL, since HttpUrl.parse returns null otherwise.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                // Parameters already in url are kept and these are appended after them,
                // percent-encoded by HttpUrl.
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    public static void postAsync(String url, RequestBody body, TextResponseCallback callback) {
        enqueue(new Request.Builder().url(url).post(body).build(), callback);
    }

    /**
     * Sends the params as a form-encoded body; unlike getAsync, params must not be null here.
     */
    public static void postAsync(String url, RequestParams params, TextResponseCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        postAsync(url, form.build(), callback);
    }

    private static Request redirect(Request request) {
        // Read on every request, so setting or clearing the property affects the next call without
        // rebuilding the client.
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return request;
        }
        HttpUrl base = HttpUrl.parse(server);
        // Only scheme, host and port come from the property; a path in it is ignored, and port()
        // gives the scheme default, 80 or 443, when none is named.
        HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return request.newBuilder().url(url).build();
    }

    private static void enqueue(final Request request, final TextResponseCallback callback) {
        // Captured before the interceptor runs, so logs and callbacks show the URL the caller
        // built, not the rewritten one.
        final String url = request.url().toString();
        DebugLog.i(TAG, request.method() + " " + url);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // No response arrived, so the callback gets code 0 and a null body.
                deliver(callback, url, 0, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body on the worker thread and closes it before the
                // result changes threads.
                String body = response.body() == null ? null : response.body().string();
                int code = response.code();
                // Example: a 404 goes to onFailure with code 404, its body and a
                // ResponseException(404, body); a 200 goes to onSuccess.
                deliver(callback, url, code, body, response.isSuccessful() ? null : new ResponseException(code, body));
            }
        });
    }

    private static void deliver(final TextResponseCallback callback, final String url, final int code,
                                final String body, final IOException error) {
        // With no callback the response is still read, then discarded.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // error alone picks the branch; a failure still passes the code and the body.
                if (error == null) {
                    callback.onSuccess(url, code, body);
                } else {
                    callback.onFailure(url, code, error, body);
                }
            }
        });
    }

    /**
     * Session cookies of this run.
     */
    private static class MemoryCookieJar implements ClearableCookieJar {
        /**
         * Guarded by the synchronized methods because OkHttp saves and loads cookies from its
         * worker threads.
         */
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            // A received cookie replaces any stored one with the same name and domain, so each
            // name and domain pair is held once; the path is not part of that key.
            for (Cookie cookie : received) {
                for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())) {
                        it.remove();
                    }
                }
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            for (Cookie cookie : cookies) {
                // Cookie.matches compares domain, path and the secure flag with the request URL.
                if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            // A new list each time, so changes to it do not reach the jar.
            return matching;
        }

        @Override
        public synchronized void clear() {
            // Later requests carry no cookies until servers set them again; the client keeps using
            // this same jar.
            cookies.clear();
        }
    }
}
