/*
 * Builds and sends route URIs made of SCHEME, AUTHORITY and an action path with optional query
 * parameters. createUri assembles such a URI from an action and a map. Each route overload checks
 * the URI and sends it through NR as the single argument of an SDK_ROUTE_EVENT, along with an
 * optional callback.
 */
package com.netease.newsreader.framework.event.route;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.newsreader.framework.event.INRCallback;
import com.netease.newsreader.framework.event.NR;
import com.netease.newsreader.framework.log.NeteaseLog;

import java.util.Map;
import java.util.Set;

public class NRRouterManager {

    public static final String SCHEME = "nenews";

    public static final String AUTHORITY = "news.netease";

    public static final String SDK_ROUTE_EVENT = "sdk_route_event";
    
    private static final String TAG = "NRRouterManager";


    /**
     * A null or empty action gives null. Parameters are appended in the map's iteration order, so
     * a map of id=1 and tab=2 yields a query holding both pairs in that map's order.
     */
    public static Uri createUri(String action, Map<String, String> qureyParameter) {
        Uri uri = null;
        if (!TextUtils.isEmpty(action)) {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(SCHEME).authority(AUTHORITY).path(action);
            if (qureyParameter != null && !qureyParameter.isEmpty()) {
                Set<Map.Entry<String, String>> entries = qureyParameter.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            uri = builder.build();
        }
        return uri;
    }

    public static void route(Context context, Uri uri) {
        route(context, uri, null);
    }

    /**
     * An invalid URI throws IllegalArgumentException here, whereas the String overloads only log
     * it and drop it. Only scheme and authority are checked, so a URI with an empty action is
     * still sent.
     */
    public static void route(Context context, Uri uri, INRCallback callback) {
        if (URIUtil.verifyNewsUri(uri)) {
            NR.getInstance().sendEvent(context, SDK_ROUTE_EVENT, callback, new Object[]{uri});
        } else {
            throw new IllegalArgumentException("uri must " + SCHEME + "://" + AUTHORITY + " formater");
        }
    }

    public static void route(Context context, String uriStr) {
        route(context, uriStr, null);
    }

    /**
     * A string that fails str2Uri sends nothing, and the callback is never invoked.
     */
    public static void route(Context context, String uriStr, INRCallback callback) {
        Uri uri = str2Uri(uriStr);
        if (uri != null) {
            NR.getInstance().sendEvent(context, SDK_ROUTE_EVENT, callback, new Object[]{uri});
        }
    }

    private static Uri str2Uri(String uriStr) {
        Uri uri = null;
        try {
            uri = Uri.parse(uriStr);
            String protocol = uri.getScheme();
            String authority = uri.getAuthority();
            String uriAction = URIUtil.getUriAction(uri);
            // The URI is accepted only when scheme and authority both match and getUriAction gives
            // a non-empty action. Any other case, including a parse exception, returns null.
            if (!(!SCHEME.equals(protocol) || !AUTHORITY.equals(authority) || TextUtils.isEmpty(uriAction))) {
                return uri;
            }
            NeteaseLog.i(TAG, "uri is illegal ----> uri = " + uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
