/*
 * Login screens that sign in with a WeChat access token. requestLogin sends the union id and the
 * token to the server and passes the answer into the inherited step chain. processStep supplies
 * the worker handler for steps 2 to 4, and step 4 saves the answer as the passport file before the
 * home screen opens. A failed login logs out and shows a toast, and the user stays on the screen.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.present.entity.LoginResult;
import com.netease.lbsservices.teacher.helper.present.entity.login.WeChatInfoBean;
import com.netease.lbsservices.teacher.helper.present.entity.requestParam.LoginParam;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.helper.util.PassportUtil;
import com.netease.lbsservices.teacher.ui.LoginOutHelper;
import com.netease.oauth.tencent.WechatAccessToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat login screens. requestLogin logs the authorized WeChat user in and runs the login steps;
 * when they are done the main tabs open in place of the login screens.
 */
public abstract class OauthBaseActivity extends LoginBaseActivity {
    /**
     * Must be set before requestLogin, which reads its union id and token.
     */
    protected WechatAccessToken mWechatAccessToken;
    /**
     * onStart shows it when it is set; while it is null the profile views are left as they are.
     */
    protected WeChatInfoBean mWeChatInfoBean;

    protected abstract int getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set after super.onCreate, so the worker thread and mWorkHandler exist
        // before any view.
        setContentView(getContentView());
    }

    /**
     * Shows the WeChat profile where the layout has room for it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // findViewById returns null where the layout lacks these views, and the check below then
        // skips the profile.
        TextView name = findViewById(R.id.bind_wechat_name);
        SimpleDraweeView avatar = findViewById(R.id.bind_wechat_avatar);
        if (mWeChatInfoBean != null && name != null && avatar != null) {
            name.setText(mWeChatInfoBean.nickname);
            avatar.setImageURI(mWeChatInfoBean.headimgurl);
        }
    }

    @Override
    public void processStep() {
        // Bound to the worker looper, so the steps run off the main thread, one at a time in the
        // order they were sent.
        mWorkHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                String response = data.getString(KEY_RESPONSE);
                switch (msg.what) {
                    case 2:
                        loginNIM(data.getString(KEY_ID), data.getString(KEY_TOKEN), response);
                        break;
                    case 3:
                        fetchUserInfo(response);
                        break;
                    case 4:
                        // The passport is saved only here, after both the IM login and the profile
                        // succeeded, so an unfinished login leaves the previous file as it was.
                        PassportUtil.savePassport(getFilesDir(), response);
                        onLoginDone(null);
                        break;
                    // Other codes are ignored.
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Logs in the teacher bound to the authorized WeChat account.
     */
    protected void requestLogin() {
        LoginParam param = new LoginParam();
        // The server takes the WeChat union id as the username and the access token as the
        // password.
        param.username = mWechatAccessToken.unionId;
        param.password = mWechatAccessToken.accessToken;
        JSONObject body;
        try {
            body = new JSONObject(param.toJson());
        } catch (JSONException e) {
            // A request body that cannot be built counts as a failed login.
            loginFailed();
            return;
        }
        HttpClientHelper.requestLogin(body, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                LoginResult result = JSON.parseObject(response, LoginResult.class);
                // A non-200 status or an answer without data fails the login; otherwise accid and
                // nimToken go on to step 2.
                if (result == null || result.status != 200 || result.data == null) {
                    loginFailed();
                    return;
                }
                sendLoginResult(result.data.accid, result.data.nimToken, response);
            }

            @Override
            public void onFailure(String url, int code, Throwable throwable, String response) {
                loginFailed();
            }
        });
    }

    @Override
    public void onLoginDone(String accid) {
        IntentUtils.startHomeActivity(this, new IntentUtils.CallBackExtra() {
            @Override
            public void addExtraData(Intent intent) {
                // NEW_TASK together with CLEAR_TASK empties the task, so pressing back on the home
                // screen does not return to login.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        });
        // finish ends this activity, and its onDestroy quits the worker thread.
        finish();
    }

    /**
     * A failed login stays on the login screen.
     */
    @Override
    protected void loginFailed() {
        // Unlike the base version, this does not call onLoginDone, so the user stays here to try
        // again.
        LoginOutHelper.loginOutFunction(this);
        Toast.makeText(this, getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
    }
}
