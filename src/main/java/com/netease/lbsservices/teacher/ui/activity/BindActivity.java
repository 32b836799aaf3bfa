/*
 * Screen shown when a WeChat login has no bound account. It inflates the layout chosen by
 * getContentView and reads the WeChat profile that the login screen passes under the "wechat_info"
 * extra. Its back button leads into the normal back handling.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.helper.present.entity.login.WeChatInfoBean;

/**
 * Activity for binding a user account
 */

public class BindActivity extends OauthBaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_bind;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        findViews();
    }

    private void initData() {
        // The key must match the one HlhkLoginActivity writes. If the extra is missing, the
        // inherited field is set to null.
        mWeChatInfoBean = (WeChatInfoBean) getIntent().getSerializableExtra("wechat_info");
    }

    private void findViews() {
        findViewById(R.id.login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
