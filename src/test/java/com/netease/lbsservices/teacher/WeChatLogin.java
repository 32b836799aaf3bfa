package com.netease.lbsservices.teacher;

import android.app.Activity;
import android.content.Intent;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.ui.activity.HlhkLoginActivity;
import com.netease.oauth.URSOauth;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import apphost.AppHost;

/**
 * Logs in as a user would: the login screen's WeChat button, then WeChat's prompt.
 */
public class WeChatLogin {

    /** account: the WeChat account on the device (null: no WeChat); answer: the prompt's button. */
    public static Activity login(AppHost host, String account, int answer) {
        if (account != null) {
            System.setProperty(URSOauth.WECHAT_ACCOUNT, account);
        } else {
            System.clearProperty(URSOauth.WECHAT_ACCOUNT);
        }
        Activity login = host.start(new Intent(RuntimeEnvironment.getApplication(), HlhkLoginActivity.class));
        Activity top = host.click(login.findViewById(R.id.login_action_wechat));
        if (account != null) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
            top = host.settle();
        }
        return top;
    }
}
