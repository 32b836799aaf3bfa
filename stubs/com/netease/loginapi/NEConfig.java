/* Stand-in for the URS login SDK (com.netease.loginapi), a sign-in service: not the real SDK, called members only. */
package com.netease.loginapi;

import android.content.Context;
import android.content.SharedPreferences;

/** The URS account of this device: id, token and key, kept in preferences. */
public class NEConfig {
    public static final int ACCOUNT_TYPE_WECHAT = 13;
    private static Context context;

    static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setDebug(boolean debug) {
    }

    public static String getId() {
        return prefs().getString("id", "");
    }

    public static String getToken() {
        return prefs().getString("token", "");
    }

    public static String getKey() {
        return prefs().getString("key", "");
    }

    public static int getAccountType() {
        return ACCOUNT_TYPE_WECHAT;
    }

    /** A login (the WeChat one here) stores the account; a logout clears it. */
    public static void save(String id, String token, String key) {
        prefs().edit().putString("id", id).putString("token", token).putString("key", key).apply();
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("urs_config", Context.MODE_PRIVATE);
    }
}
