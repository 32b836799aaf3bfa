/*
 * Wraps one private SharedPreferences file behind a static instance. getInstance returns null
 * until init has run, and each later init replaces the instance.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file; init runs in NBApplication before anything reads it.
 */
public class SharedPreferenceUtil {
    private static SharedPreferenceUtil instance;
    private final SharedPreferences preferences;

    private SharedPreferenceUtil(Context context) {
        // MODE_PRIVATE makes the file readable only by this app.
        preferences = context.getSharedPreferences("teacher_assistant", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SharedPreferenceUtil(context);
    }

    public static SharedPreferenceUtil getInstance() {
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // it already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        // defValue comes back when the key is missing.
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        // As with strings, defValue is returned for a missing key.
        return preferences.getInt(key, defValue);
    }
}
