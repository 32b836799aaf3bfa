/*
 * Runs two network checks for WeChat login and reports the results to an ILoginView. checkOauth
 * asks the server whether a teacher is bound to the union id, and requestWeChatInfo fetches the
 * WeChat profile. Both parse the response text with fastjson and treat a parse failure like a bad
 * answer. Any failure, whether network or content, is sent to onError.
 */
package com.netease.lbsservices.teacher.ui.peresent;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.present.entity.login.WeChatInfoBean;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.ui.IView.ILoginView;

/**
 * WeChat login checks against the server and WeChat's profile API.
 */
public class LoginPresent {
    private ILoginView mView;

    public LoginPresent(Activity activity, ILoginView view) {
        // The activity argument is not kept; only the view receives results.
        this.mView = view;
    }

    /**
     * Asks whether a teacher is bound to the WeChat account.
     */
    public void checkOauth(String unionId) {
        HttpClientHelper.checkOauthUser(unionId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                JSONObject result;
                try {
                    // A malformed body makes fastjson throw a runtime exception; catching it sends
                    // the response down the same onError path as a bad status.
                    result = JSON.parseObject(response);
                } catch (RuntimeException e) {
                    result = null;
                }
                // All three checks must pass. A body with status 200 and data true gives
                // onOauthCheck(true); status 500, or 200 with no data key, goes to onError.
                if (result != null && result.getIntValue("status") == 200 && result.containsKey("data")) {
                    // getBooleanValue gives false when data is present but null, so the view then
                    // hears "not bound" rather than an error.
                    mView.onOauthCheck(result.getBooleanValue("data"));
                } else {
                    mView.onError();
                }
            }

            @Override
            public void onFailure(String url, int code, Throwable throwable, String response) {
                mView.onError();
            }
        });
    }

    public void requestWeChatInfo(String accessToken, String openId) {
        HttpClientHelper.requestWeChatInfo(accessToken, openId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                WeChatInfoBean bean;
                try {
                    bean = JSON.parseObject(response, WeChatInfoBean.class);
                } catch (RuntimeException e) {
                    bean = null;
                }
                // A body that parses but has an empty or missing openid goes to onError rather
                // than to the view as a profile.
                if (bean != null && !TextUtils.isEmpty(bean.openid)) {
                    mView.onWeChatUserInfo(bean);
                } else {
                    mView.onError();
                }
            }

            @Override
            public void onFailure(String url, int code, Throwable throwable, String response) {
                // The view gets no detail of the failure; the code and the response are dropped.
                mView.onError();
            }
        });
    }
}
