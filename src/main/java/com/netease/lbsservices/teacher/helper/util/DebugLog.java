package com.netease.lbsservices.teacher.helper.util;

import android.util.Log;

import com.netease.lbsservices.teacher.helper.HConstant;

/**
 * Log wrapper; i() prints only while DEBUG is on (the tool box can switch it on), e() always.
 */
public class DebugLog {
    public static boolean DEBUG = HConstant.DEBUG;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(Class<?> clazz, String method, String msg) {
        i(clazz.getSimpleName(), method + ": " + msg);
    }

    public static void e(String msg) {
        Log.e("DebugLog", String.valueOf(msg));
    }

    public static void e(Class<?> clazz, String method, Throwable t) {
        Log.e(clazz.getSimpleName(), method, t);
    }
}
