package com.netease.lbsservices.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.common.urs.UrsHelper;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.manager.ThreadPoolManager;
import com.netease.lbsservices.teacher.helper.present.entity.LoginResult;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.DebugLog;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.helper.util.MockCenterUtil;
import com.netease.lbsservices.teacher.helper.util.PassportUtil;
import com.netease.lbsservices.teacher.ui.LoginOutHelper;
import com.netease.lbsservices.teacher.ui.activity.userCenter.UserCenterGradeActivity;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

import braralix.plugin.base.util.sys.SysInfoUtil;

public class WelcomeActivity extends LoginBaseActivity implements URSAPICallback {

    public static final String TAG = WelcomeActivity.class.getSimpleName();
    private AbortableFuture<LoginInfo> loginRequest;
    private RunTimeDataManager runTimeDataManager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        runTimeDataManager = RunTimeDataManager.getInstance();
        if (SysInfoUtil.stackResumed(this)) {
            onLoginDone(null);
            finish();
        } else {
            if (MockCenterUtil.IS_NATIVE_MOCK_OPEN) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mockFile();
                    }
                }, 1000);
            } else {
                mWorkHandler.sendEmptyMessageDelayed(5, 1000);
            }
        }
    }

    @Override
    public void processStep() {
        mWorkHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        boolean isSelected = runTimeDataManager.isGradeSelected();
                        if (isSelected) {
                            String response = PassportUtil.readPassport(getFilesDir());
                            if (!TextUtils.isEmpty(response)) {
                                LoginResult result = JSON.parseObject(response, LoginResult.class);
                                requestPreLogin("urs:" + NEConfig.getId(), NEConfig.getToken(), result.data.mobilePhone);
                                DebugLog.i(TAG, "has logined before");
                            } else {
                                startNoUser();
                                DebugLog.i(TAG, "no cached response");
                            }
                        } else {
                            Intent i = new Intent(WelcomeActivity.this, UserCenterGradeActivity.class);
                            i.putExtra("page_from", UserCenterGradeActivity.FIRST);
                            startActivity(i);
                            finish();
                        }
                    }
                    break;

                    case 2: {
                        if (msg.getData() != null) {
                            String nimToken = msg.getData().getString(KEY_TOKEN);
                            String accid = msg.getData().getString(KEY_ID);
                            String response = msg.getData().getString(KEY_RESPONSE);
                            loginNIM(accid + "", nimToken, response);
                        }
                    }
                    break;

                    case 3: {
                        if (msg.getData() != null) {
                            String response = msg.getData().getString(KEY_RESPONSE);
                            fetchUserInfo(response);
                        }
                    }
                    break;

                    case 4: {
                        if (msg.getData() != null) {
                            String response = msg.getData().getString(KEY_RESPONSE);
                            PassportUtil.savePassport(getFilesDir(), response);
                            onLoginDone(null);
                        }
                    }
                    break;

                    case 5:
                        if (NEConfig.getToken() == null || NEConfig.getToken().equals("")) {
                            startNoUser();
                        } else {
                            checkToken();
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onLoginDone(String accid) {
        loginRequest = null;
        final Intent i = getIntent();
        if (pushRouteMessage(i)) {
            parsePushIntent(i);
        } else {
            IntentUtils.startQuanActivity(WelcomeActivity.this);
            finish();
        }
    }

    public void requestPreLogin(String username, String password, String phone) {
        HttpClientHelper.requestPreLogin(username, password, phone, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                LoginResult result = JSON.parseObject(response, LoginResult.class);
                sendLoginResult(result.data.accid, result.data.nimToken, response);
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable error, String errorResponse) {
                finish();
                IntentUtils.startQuanActivity(WelcomeActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean pushRouteMessage(Intent i) {
        return i != null && i.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
    }

    private void parsePushIntent(Intent intent) {
        final ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if (messages != null && messages.size() >= 1) {
            IntentUtils.startHomeActivity(WelcomeActivity.this, new IntentUtils.CallBackExtra() {
                @Override
                public void addExtraData(Intent i) {
                    i.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages);
                }
            });
            finish();
        } else {
            IntentUtils.startQuanActivity(WelcomeActivity.this);
            finish();
        }
    }

    public void mockFile() {
        boolean isSelected = runTimeDataManager.isGradeSelected();
        if (isSelected) {
            ThreadPoolManager.newInstance().addExecuteTask(
                    new Runnable() {
                        @Override
                        public void run() {
                            String response = PassportUtil.readPassport(getFilesDir());
                            if (!TextUtils.isEmpty(response)) {
                                mockFile_UserInfo(response);
                                DebugLog.i(TAG, "has logined before");
                            } else {
                                IntentUtils.startQuanActivity(WelcomeActivity.this);
                                finish();
                                DebugLog.i(TAG, "no cached response");
                            }
                        }
                    }
            );
        } else {
            Intent i = new Intent(WelcomeActivity.this, UserCenterGradeActivity.class);
            i.putExtra("page_from", UserCenterGradeActivity.FIRST);
            startActivity(i);
            finish();
        }
    }

    /***************用户没有登录***************/

    private void startNoUser() {
        IntentUtils.startHomeActivity(WelcomeActivity.this);
        finish();
    }

    /*************************检测token*************************/

    private void checkToken() {
        UrsHelper.checkToken(this, null);
    }

    private void updateToken() {
        UrsHelper.updateToken(this, null);
    }

    @Override
    public void onSuccess(URSAPI api, Object o, Object o1) {
        switch (api) {
            case CHECK_MOBILE_TOKEN:
            case CHECK_TOKEN:
                updateToken();
                break;
            case UPDATE_TOKEN: {
                mWorkHandler.sendEmptyMessage(1);
            }
            break;
            default: {
                LoginOutHelper.loginOutFunction(this);
                startNoUser();
            }
            break;
        }
    }

    @Override
    public void onError(URSAPI api, int resCode, int errorCode, Object o, Object o1) {
        LoginOutHelper.loginOutFunction(this);
        startNoUser();
    }
}
