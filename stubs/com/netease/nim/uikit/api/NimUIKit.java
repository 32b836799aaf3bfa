/* Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not the real kit: called members only. */
package com.netease.nim.uikit.api;

import android.content.Context;

public class NimUIKit {
    private static String account;

    public static void init(Context context, UIKitOptions options) {
    }

    public static void setAccount(String acc) {
        account = acc;
    }

    public static void logout() {
        account = null;
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
    }
}
