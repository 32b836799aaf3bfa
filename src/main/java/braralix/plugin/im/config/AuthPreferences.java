/*
 * Persists the IM account and token as two strings in a private preferences file named im_auth and
 * reads them back, returning null when nothing has been stored.
 */
package braralix.plugin.im.config;

import android.content.Context;
import android.content.SharedPreferences;

import user.common.data.UserCache;

/**
 * The IM account and token of the last login, read at start to log the IM in again.
 */
public class AuthPreferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after sees the new value.
        getSharedPreferences().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    public static String getUserAccount() {
        return getSharedPreferences().getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        getSharedPreferences().edit().putString(KEY_USER_TOKEN, token).apply();
    }

    public static String getUserToken() {
        return getSharedPreferences().getString(KEY_USER_TOKEN, null);
    }

    /**
     * Fetched on every call rather than kept in a field; UserCache must already hold a context
     * when any method here runs.
     */
    private static SharedPreferences getSharedPreferences() {
        return UserCache.getContext().getSharedPreferences("im_auth", Context.MODE_PRIVATE);
    }
}
