/*
 * Keeps the display width, the height and the status bar height as static pixel values; all of
 * them stay 0 until init has run.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen metrics in pixels, read once by init. The same values go under both names its callers use.
 */
public class ScreenUtil {
    public static int sWidth;
    public static int sHeight;
    public static int screenWidth;
    public static int screenHeight;
    public static int statusbarheight;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        sWidth = screenWidth = dm.widthPixels;
        sHeight = screenHeight = dm.heightPixels;
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means not found,
        // so the height stays 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusbarheight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isPortrait(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
