/*
 * Adapts Volley's HttpStack to OkHttp. Each performRequest derives a per-request client from the
 * shared base client, picking a DNS resolver and applying a builder handler for the request's
 * module. It then translates the Volley request into an OkHttp request, runs it synchronously, and
 * converts the response into an Apache HttpResponse for Volley's network layer. The static helpers
 * map the method, build bodies, map the protocol and convert the entity. The base client and
 * handler map are given at construction and only read afterwards.
 */
package com.netease.newsreader.framework.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.HttpStack;
import com.netease.newsreader.framework.net.dns.DebugDNS;
import com.netease.newsreader.framework.net.dns.HttpDNSUtils;
import com.netease.newsreader.framework.net.request.BaseVolleyRequest;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class NTESOKHttpStack implements HttpStack {

    private final OkHttpClient mClient;
    private final Context mContext;
    private Map<String, IOkHttpBuilderHandler> mHttpBuilderHandlerMap;

    public NTESOKHttpStack(OkHttpClient client, Map<String, IOkHttpBuilderHandler> handlerMap, Context context) {
        mClient = client;
        mContext = context;
        mHttpBuilderHandlerMap = handlerMap;
    }

    /**
     * The entity streams straight from the OkHttp body, so whoever reads the entity owns that
     * stream. contentLength is -1 when OkHttp does not know it, and only the top-level media type
     * is kept; for example, "application/json; charset=utf-8" yields "application".
     */
    protected static HttpEntity entityFromOkHttpResponse(Response r) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody body = r.body();

        entity.setContent(body.byteStream());
        entity.setContentLength(body.contentLength());
        entity.setContentEncoding(r.header("Content-Encoding"));

        if (body.contentType() != null) {
            entity.setContentType(body.contentType().type());
        }
        return entity;
    }


    /**
     * Sets the HTTP method and body on the builder from Volley's method code; an unknown code
     * throws IllegalStateException.
     */
    protected static void setConnectionParametersForRequest(Request.Builder builder,
            com.android.volley.Request<?> request) throws IOException, AuthFailureError {
        switch (request.getMethod()) {
            case com.android.volley.Request.Method.DEPRECATED_GET_OR_POST:
                // This is the deprecated way that needs to be handled for backwards compatibility.
                // If the request's post body is null, then the assumption is that the request is
                // GET.  Otherwise, it is assumed that the request is a POST.
                byte[] postBody = request.getPostBody();
                // With no post body the builder keeps OkHttp's default method, GET.
                if (postBody != null) {
                    builder.post(RequestBody.create(
                            MediaType.parse(request.getPostBodyContentType()),
                            postBody));
                }
                break;
            case com.android.volley.Request.Method.GET:
                builder.get();
                break;
            case com.android.volley.Request.Method.DELETE:
                builder.delete();
                break;
            case com.android.volley.Request.Method.POST:
                builder.post(createRequestBody(request));
                break;
            case com.android.volley.Request.Method.PUT:
                builder.put(createRequestBody(request));
                break;
            case com.android.volley.Request.Method.HEAD:
                builder.head();
                break;
            case com.android.volley.Request.Method.OPTIONS:
                // OPTIONS and TRACE are sent without a body.
                builder.method("OPTIONS", null);
                break;
            case com.android.volley.Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case com.android.volley.Request.Method.PATCH:
                builder.patch(createRequestBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * A null body becomes an empty array, so POST, PUT and PATCH always hand OkHttp a non-null
     * body.
     */
    private static RequestBody createRequestBody(com.android.volley.Request r) throws AuthFailureError {
        final byte[] body = r.getBody();
        return RequestBody.create(MediaType.parse(r.getBodyContentType()), body == null ? new byte[0] : body);
    }


    /**
     * Maps OkHttp's protocol enum to an Apache ProtocolVersion for the status line; SPDY_3 becomes
     * SPDY 3.1, and any other protocol throws IllegalAccessError.
     */
    protected static ProtocolVersion parseProtocol(final Protocol p) {
        ProtocolVersion protocolVersion;
        switch (p) {
            case HTTP_1_0:
                protocolVersion = new ProtocolVersion("HTTP", 1, 0);
                break;
            case HTTP_1_1:
                protocolVersion = new ProtocolVersion("HTTP", 1, 1);
                break;
            case SPDY_3:
                protocolVersion = new ProtocolVersion("SPDY", 3, 1);
                break;
            case HTTP_2:
                protocolVersion = new ProtocolVersion("HTTP", 2, 0);
                break;
            default:
                throw new IllegalAccessError("Unkwown protocol");
        }
        return protocolVersion;
    }


    @Override
    public final HttpResponse performRequest(com.android.volley.Request<?> originalRequest, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // A malformed URL throws MalformedURLException, which is an IOException, before any
        // network work starts.
        String host = new URL(originalRequest.getUrl()).getHost();
        Dns debugDNS = null;
        if (DebugDNS.isDebugDNSEnabled()) {
            debugDNS = DebugDNS.getDebugDNS(host);
        }
        Dns customDns = HttpDNSUtils.getDns(host, mContext);
        OkHttpClient.Builder clientBuilder = mClient.newBuilder();
        // The debug resolver takes precedence over the HttpDNS resolver; if neither exists, the
        // builder keeps the base client's resolver.
        if (debugDNS != null) {
            clientBuilder.dns(debugDNS);
        } else if (customDns !=null) {
            clientBuilder.dns(customDns);
        }

        // Only BaseVolleyRequest carries a module id, so other requests get no module-specific
        // handler.
        if (originalRequest instanceof BaseVolleyRequest && mHttpBuilderHandlerMap != null) {
            IOkHttpBuilderHandler okHttpBuilderHandler = mHttpBuilderHandlerMap.get(((BaseVolleyRequest) originalRequest).getModuleId());
            if (okHttpBuilderHandler != null) {
                okHttpBuilderHandler.handleBuilder(clientBuilder);
            }
        }
        int readWriteTimeOut = originalRequest.getTimeoutMs();
        // Each timeout is the larger of the request timeout and the base client's value, so the
        // request can only lengthen it. For example, a 2500 ms request against a 10000 ms base
        // read timeout gives 10000, while 30000 gives 30000. Because the base values come from
        // mClient, any timeout the module handler set on the builder is replaced here.
        OkHttpClient client = clientBuilder.readTimeout(Math.max(readWriteTimeOut, mClient.readTimeoutMillis()), TimeUnit.MILLISECONDS)
            .connectTimeout(Math.max(readWriteTimeOut, mClient.connectTimeoutMillis()), TimeUnit.MILLISECONDS)
            .writeTimeout(Math.max(readWriteTimeOut, mClient.writeTimeoutMillis()), TimeUnit.MILLISECONDS).build();
        Request.Builder requestBuilder = new Request.Builder();

        Map<String, String> headers = originalRequest.getHeaders();

        if (headers != null) {
            // Does its own lookup with the HttpDNS resolver or the system resolver, ignoring the
            // debug resolver, and writes the first address into the "httpDNSIP" header. A failed
            // lookup throws, and the request is not sent.
            Dns dns = customDns != null ? customDns : Dns.SYSTEM;
            List<InetAddress> inetAddressList = dns.lookup(host);
            if (inetAddressList != null && !inetAddressList.isEmpty()) {
                headers.put("httpDNSIP", inetAddressList.get(0) == null ? "" : inetAddressList.get(0).getHostAddress());
            }
            // 在这里把data4的请求的发送时间传入头部
            headers.put("data4-Sent-Millis", Long.toString(System.currentTimeMillis()));
            // The request's own headers are added before additionalHeaders; addHeader appends, so
            // a name present in both maps is sent twice.
            for (String headerName : headers.keySet()) {
                requestBuilder.addHeader(headerName, headers.get(headerName));
            }
        }
        for (String headerName : additionalHeaders.keySet()) {
            requestBuilder.addHeader(headerName, additionalHeaders.get(headerName));
        }
        // 对于非GET请求需要在这里设置method
        setConnectionParametersForRequest(requestBuilder, originalRequest);

        Request okhttpRequest = requestBuilder
                .url(originalRequest.getUrl())
                .build();

        Response okHttpResponse;
        try {
            // An AssertionError from execute is rethrown as an IOException, so it reaches Volley
            // through the declared IOException path instead of escaping as an Error.
            okHttpResponse = client.newCall(okhttpRequest).execute();
        } catch (AssertionError e) {
            e.printStackTrace();
            throw new IOException();
        }

        StatusLine responseStatus = new BasicStatusLine(
                parseProtocol(okHttpResponse.protocol()), okHttpResponse.code(),
                okHttpResponse.message());
        BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        response.setEntity(entityFromOkHttpResponse(okHttpResponse));

        Headers responseHeaders = okHttpResponse.headers();
        if (responseHeaders != null) {
            // Copies headers by index, so repeated header names each stay as separate headers.
            for (int i = 0, len = responseHeaders.size(); i < len; i++) {
                final String name = responseHeaders.name(i), value = responseHeaders.value(i);
                if (name != null) {
                    response.addHeader(new BasicHeader(name, value));
                }
            }
        }

        return response;
    }

}
