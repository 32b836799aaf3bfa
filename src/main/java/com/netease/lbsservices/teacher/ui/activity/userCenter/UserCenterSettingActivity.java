/*
 * Settings screen whose back and logout buttons share one onClick. Logout records the click with
 * UserBehavior and runs LoginOutHelper's logout; then it closes the screen, as back does.
 */
package com.netease.lbsservices.teacher.ui.activity.userCenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.ui.LoginOutHelper;

import user.common.hubble.UserBehavior;

/**
 * Settings: logging out.
 */
public class UserCenterSettingActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_setting);
        findViewById(R.id.setting_back).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view, which here is only back, goes straight to finish.
        if (v.getId() == R.id.setting_logout) {
            UserBehavior.doClickAction(UserBehavior.ME_LOGOUT, null);
            LoginOutHelper.loginOutFunction(this);
        }
        finish();
    }
}
