package com.netease.lbsservices.teacher.helper.util;

import android.text.TextUtils;

public class ImageUtil {
    /**
     * Asks the image server for a thumbnail of width x height; x is kept for callers and unused.
     */
    public static String getResizeImageURL(String url, int width, int height, int x) {
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "imageView&thumbnail=" + width + "x" + height;
    }
}
