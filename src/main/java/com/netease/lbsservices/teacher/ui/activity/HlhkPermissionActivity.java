/*
 * Permission screen that asks for fine location access. The delay button finishes at once with
 * RESULT_OK. The ok button finishes with RESULT_OK straight away if the permission is already
 * held, or after the system request with code 3 returns. Because granted and denied results both
 * give RESULT_OK, the caller cannot learn the outcome from the result code.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.LoginInfo;

import user.common.util.PermissionUtils;

public class HlhkPermissionActivity extends Activity implements View.OnClickListener {

    private TextView mPermissionTitle;
    private ImageView mPermissionBack;
    private TextView mPermissionContent;
    private TextView mPermissionDelay;
    private TextView mPermissionOk;

    private AbortableFuture<LoginInfo> loginRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_ask_page);

        findViews();
        bindViews();
    }

    private void bindViews() {
        mPermissionDelay.setOnClickListener(this);
        mPermissionOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.permission_delay:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.permission_ok:
                // Request code 3 must match the case in onRequestPermissionsResult, or the answer
                // from the system dialog would not finish this screen.
                PermissionUtils.checkAndRequestPermission(this, "android.permission.ACCESS_FINE_LOCATION", 3, new PermissionUtils.PermissionRequestSuccessCallBack() {
                    @Override
                    public void onHasPermission() {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 3:
                // Both branches do the same thing, so a denied request also returns RESULT_OK.
                if (PermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    /**
     * The back, title and content views are looked up here, but only the delay and ok views are
     * given click listeners.
     */
    private void findViews() {
        mPermissionBack = findViewById(R.id.permission_back);
        mPermissionTitle = findViewById(R.id.permission_title);
        mPermissionContent = findViewById(R.id.permission_content);
        mPermissionDelay = findViewById(R.id.permission_delay);
        mPermissionOk = findViewById(R.id.permission_ok);
    }
}
