/* Stand-in for the URS third-party login SDK (com.netease.oauth) and the WeChat app it talks to, a sign-in service: not the real SDK, called members only. */
package com.netease.oauth;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.oauth.expose.AuthConfig;
import com.netease.oauth.expose.WXAuthConfig;

/**
 * WeChat authorization. The WeChat account signed in on this device is named by the JVM system
 * property {@link #WECHAT_ACCOUNT} (its openid); unset, WeChat counts as not installed (code 400).
 * Otherwise WeChat asks the user and answers the app's wxapi.WXEntryActivity, whose base finishes
 * the login.
 */
public class URSOauth {
    public static final String WECHAT_ACCOUNT = "wechat.account";
    private static final URSOauth instance = new URSOauth();
    static WXAuthConfig config;
    static URSAPICallback pending;

    public static void setup(WXAuthConfig wxAuthConfig) {
        config = wxAuthConfig;
    }

    public static URSOauth obtain() {
        return instance;
    }

    public void authorize(Activity activity, AuthConfig.AuthChannel channel, URSAPICallback callback) {
        String account = System.getProperty(WECHAT_ACCOUNT);
        if (TextUtils.isEmpty(account)) {
            callback.onError(URSAPI.AUTH_WX, 0, 400, "WeChat is not installed", null);
            return;
        }
        pending = callback;
        Intent intent = new Intent();
        intent.setClassName(activity, activity.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtra(WXAuthHandleActivity.EXTRA_ACCOUNT, account);
        activity.startActivity(intent);
    }
}
