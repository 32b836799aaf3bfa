/*
 * Reads and checks route URIs. It extracts query parameters, tests the scheme and authority
 * against those in NRRouterManager, and takes the action as the URI path without its leading
 * separator. Null input yields null or false rather than an exception.
 */
package com.netease.newsreader.framework.event.route;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.newsreader.framework.log.NeteaseLog;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class URIUtil {

    /**
     * A null uri gives null, and a URI without a query gives an empty map. For a key repeated in
     * the query, getQueryParameter returns its first value, so later values are lost.
     */
    public static Map<String, String> getQueryParams(Uri uri) {
        if (uri == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        Set<String> queryKeySet = uri.getQueryParameterNames();
        if (verifyCollection(queryKeySet)) {
            for (String key : queryKeySet) {
                String value = uri.getQueryParameter(key);
                result.put(key, value);
            }
        }

        return result;
    }

    public static String getQueryParams(Uri uri, String paramName){
        if (uri != null && paramName != null) {
            return uri.getQueryParameter(paramName);
        }
        return null;
    }

    public static boolean verifyNewsUri(Uri uri) {
        boolean isNewsUri = false;
        if (uri != null) {
            NeteaseLog.i("verifyUri", uri.toString());
            String scheme = uri.getScheme();
            if (NRRouterManager.SCHEME.equals(scheme)) {
                String authority = uri.getAuthority();
                if (NRRouterManager.AUTHORITY.equals(authority)) {
                    isNewsUri = true;
                }
            }
        }
        return isNewsUri;
    }

    /**
     * For the path "/detail" the result is "detail". A bare "/" stays "/" because of the length
     * check, and a null path stays null.
     */
    public static String getUriAction(Uri uri) {
        if (uri == null) {
            return null;
        } else {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)
                    && path.length() > 1
                    && path.startsWith(File.separator)) {
                path = path.substring(1);
            }
            return path;
        }
    }

    /**
     * Strips the path the same way as the Uri overload, but a parse error gives null. Only the
     * path is read, with no scheme or authority check.
     */
    public static String getUriAction(String uriStr) {
        if (TextUtils.isEmpty(uriStr)) {
            return null;
        } else {
            String path = null;
            try {
                Uri uri = Uri.parse(uriStr);
                path = uri.getPath();
                if (!TextUtils.isEmpty(path)
                        && path.length() > 1
                        && path.startsWith(File.separator)) {
                    path = path.substring(1);
                }
            }catch (Exception e){
                e.printStackTrace();
                path = null;
            }
            return path;
        }
    }

    /**
     * The action must equal the stripped path exactly, case included. A null or empty action, or a
     * null uri, gives false.
     */
    public static boolean verifyAction(String action, Uri uri) {
        if (!TextUtils.isEmpty(action) && uri != null) {
            String uriAction = getUriAction(uri);
            return action.equals(uriAction);
        } else {
            return false;
        }
    }

    /**
     * Null and empty collections both fail, which lets getQueryParams skip its loop for a URI
     * without a query.
     */
    private static boolean verifyCollection(Collection collection) {
        if (collection != null && !collection.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

}
