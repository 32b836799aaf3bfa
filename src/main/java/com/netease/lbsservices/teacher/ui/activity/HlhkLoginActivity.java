/*
 * Login screen that starts WeChat OAuth through URSOauth and drives the follow-up through
 * LoginPresent. A tap on the WeChat button starts authorization. On success the access token is
 * stored in the inherited mWechatAccessToken field, and the union id is checked for an existing
 * binding. If no binding exists, the presenter fetches the WeChat profile and the screen opens
 * BindActivity with it; if one exists, the inherited requestLogin runs. onOauthCheck reads the
 * stored token, so it must follow a successful authorization.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.helper.present.entity.login.WeChatInfoBean;
import com.netease.lbsservices.teacher.ui.IView.ILoginView;
import com.netease.lbsservices.teacher.ui.peresent.LoginPresent;
import com.netease.loginapi.expose.OauthToken;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.oauth.URSOauth;
import com.netease.oauth.expose.AuthConfig;
import com.netease.oauth.tencent.WechatAccessToken;

import user.common.hubble.UserBehavior;

public class HlhkLoginActivity extends OauthBaseActivity implements ILoginView {
    private View mWeChatButton;
    private LoginPresent mLoginPresent;


    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter gets this activity as both context and ILoginView, so its results come
        // back through onOauthCheck, onWeChatUserInfo and onError.
        mLoginPresent = new LoginPresent(this, this);
        initBackground();
        findViews();
        UserBehavior.doExposeAction("register_enter", null);
    }

    private void initBackground() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The background image is forced to the full display size in pixels. For example, a 1080
        // by 1920 display gives a 1080 by 1920 image view, whatever size the layout gives it.
        ImageView imageView = findViewById(R.id.login_backgroud);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
    }

    private void findViews() {
        mWeChatButton = findViewById(R.id.login_action_wechat);

        mWeChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                URSOauth.obtain().authorize(HlhkLoginActivity.this,
                        AuthConfig.AuthChannel.WEIXIN,
                        new URSAPICallback() {
                            @Override
                            public void onSuccess(URSAPI api, Object response, Object tag) {
                                // Only the AUTH_WX result is handled; a success from any other API
                                // is ignored.
                                switch (api) {
                                    case AUTH_WX:
                                        OauthToken oauthToken = (OauthToken) response;
                                        // The token is kept in a field because onOauthCheck later
                                        // needs its accessToken and openId.
                                        mWechatAccessToken = (WechatAccessToken) oauthToken.getOauthTokenObject();
                                        mLoginPresent.checkOauth(mWechatAccessToken.unionId);
                                        break;
                                }
                            }

                            @Override
                            public void onError(URSAPI api, int errorType, int code, Object errorDescription, Object tag) {
                                switch (api) {
                                    case AUTH_WX:
                                        handlerError(code);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

                UserBehavior.doClickAction("register_wechatclickregister", null);
            }
        });
    }

    /**
     * Error code -2 shows the cancel message and 400 shows the not-installed message; every other
     * code shows the generic WeChat failure text.
     */
    private void handlerError(int erroCode) {
        switch (erroCode) {
            case -2:
                Toast.makeText(this, getString(R.string.login_wechat_cancel), Toast.LENGTH_SHORT).show();
                break;
            case 400:
                Toast.makeText(this, getString(R.string.login_wechat_not_installed), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, getString(R.string.login_wechat_fail), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onOauthCheck(boolean isExist) {
        if (!isExist) {
            // No binding exists, so the WeChat profile is fetched with the token saved at
            // authorization; the result arrives in onWeChatUserInfo.
            mLoginPresent.requestWeChatInfo(mWechatAccessToken.accessToken, mWechatAccessToken.openId);
            UserBehavior.doExposeAction("bindphonenumber", null);
        } else {
            requestLogin();
        }
    }

    @Override
    public void onWeChatUserInfo(WeChatInfoBean weChatInfoBean) {
        mWeChatInfoBean = weChatInfoBean;
        // The profile is passed under "wechat_info", the key BindActivity reads, so WeChatInfoBean
        // must stay Serializable.
        startActivity(new Intent(this, BindActivity.class)
                .putExtra("wechat_info", weChatInfoBean));
    }


    @Override
    public void onError() {
        Toast.makeText(this, getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back does not return to a previous screen: it kills the app process, and System.exit
        // follows.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
