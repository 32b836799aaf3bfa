/*
 * Process-wide static holder: setContext keeps the application context, and setAccount keeps the
 * logged-in account. clear drops only the account, so the context survives logout.
 */
package user.common.data;

import android.content.Context;

/**
 * The application context and the IM account of the logged-in user.
 */
public class UserCache {
    private static Context context;
    private static String account;

    public static void setContext(Context context) {
        UserCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        UserCache.account = account;
    }

    public static String getAccount() {
        return account;
    }

    public static void clear() {
        account = null;
    }
}
