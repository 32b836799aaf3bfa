/* Stand-in for the URS third-party login SDK (com.netease.oauth) and the WeChat app it talks to, a sign-in service: not the real SDK, called members only. */
package com.netease.oauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.OauthToken;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.oauth.tencent.WechatAccessToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * WeChat's side: asks the user to allow the login (no: error -2), then trades the account's code
 * for an access token at WeChat's OAuth endpoint (sent to the JVM system property backend.url when
 * set, as the app's requests are) and logs the URS account in with it.
 */
public class WXAuthHandleActivity extends Activity {
    static final String EXTRA_ACCOUNT = "wechat_account";
    private static final int USER_CANCEL = -2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value passed on as the code is the openid put in the intent by `URSOauth`. Real
        // WeChat returns a one-time authorization code to the app only after the user agrees.
        final String code = getIntent().getStringExtra(EXTRA_ACCOUNT);
        new AlertDialog.Builder(this)
                .setTitle("微信登录")
                .setMessage("允许应用使用你的微信账号登录？")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exchange(code);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answerError(USER_CANCEL, "user cancelled");
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        answerError(USER_CANCEL, "user cancelled");
                    }
                })
                .show();
    }

    private void exchange(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String host = System.getProperty("backend.url", "https://api.weixin.qq.com");
                    String url = host + "/sns/oauth2/access_token?grant_type=authorization_code&appid="
                            + URLEncoder.encode(URSOauth.config.appId, "UTF-8") + "&secret="
                            + URLEncoder.encode(URSOauth.config.appSecret, "UTF-8") + "&code=" + URLEncoder.encode(code, "UTF-8");
                    JSONObject answer = JSONObject.parseObject(get(url));
                    if (answer.containsKey("errcode")) {
                        answerError(answer.getIntValue("errcode"), answer.getString("errmsg"));
                        return;
                    }
                    WechatAccessToken token = new WechatAccessToken();
                    token.accessToken = answer.getString("access_token");
                    token.openId = answer.getString("openid");
                    token.unionId = answer.getString("unionid");
                    NEConfig.save(token.unionId, token.accessToken, token.openId);
                    answer(token);
                } catch (Exception e) {
                    answerError(500, e.toString());
                }
            }
        }).start();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private void answer(WechatAccessToken token) {
        deliver(token, 0, null);
    }

    private void answerError(int code, String message) {
        deliver(null, code, message);
    }

    private void deliver(final WechatAccessToken token, final int code, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                finish();
                URSAPICallback callback = URSOauth.pending;
                URSOauth.pending = null;
                if (callback == null) {
                    return;
                }
                if (token != null) {
                    callback.onSuccess(URSAPI.AUTH_WX, new OauthToken(token), null);
                } else {
                    callback.onError(URSAPI.AUTH_WX, 0, code, message, null);
                }
            }
        });
    }
}
