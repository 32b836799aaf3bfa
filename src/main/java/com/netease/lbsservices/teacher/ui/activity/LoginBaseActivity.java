/*
 * Runs a login as a chain of numbered messages to mWorkHandler, which works on a HandlerThread
 * owned by this activity. sendLoginResult posts step 2 with the account and IM token; the subclass
 * handler calls loginNIM, and its success posts step 3. fetchUserInfo stores the profile and then
 * posts step 4, which the subclass handles. Every message carries the raw login answer under
 * KEY_RESPONSE, so the last step still has it. Any failure goes to loginFailed, which subclasses
 * may override.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.TeacherInfoLocalData;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.TeacherResultData;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.DataUtil;
import com.netease.lbsservices.teacher.helper.util.MockCenterUtil;
import com.netease.lbsservices.teacher.ui.LoginOutHelper;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.PageRefresh;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.greenrobot.eventbus.EventBus;

import braralix.plugin.im.config.AuthPreferences;
import user.common.data.UserCache;

/**
 * The login steps run in order on a worker thread, one message each: 2 IM login, 3 teacher info,
 * 4 login done. Subclasses build mWorkHandler in processStep.
 */
public abstract class LoginBaseActivity extends Activity {
    /**
     * Bundle keys for the account id, the IM token and the raw login answer carried in the step
     * messages.
     */
    public static final String KEY_ID = "Login_result_id";
    public static final String KEY_TOKEN = "Login_result_token";
    public static final String KEY_RESPONSE = "Login_result_response";

    protected HandlerThread mHandlerThread;
    protected Handler mWorkHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The thread is started before processStep, so the subclass can take its looper for
        // mWorkHandler.
        mHandlerThread = new HandlerThread(getClass().getSimpleName());
        mHandlerThread.start();
        processStep();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting stops the worker; a step sent after this is dropped by the quit looper.
        mHandlerThread.quit();
    }

    /**
     * Must assign mWorkHandler, because every sendStep posts to it.
     */
    public abstract void processStep();

    /**
     * Called when the flow ends, on success and, in the base loginFailed, on failure; the calls
     * here pass null.
     */
    public abstract void onLoginDone(String accid);

    /**
     * Logs the IM in with the account the server gave; the next step is the teacher info.
     */
    public void loginNIM(final String accid, final String nimToken, final String response) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(accid, nimToken)).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                // The cached account is lower-cased, while the UI kit and the saved preferences
                // keep it as given.
                UserCache.setAccount(accid.toLowerCase());
                NimUIKit.setAccount(accid);
                AuthPreferences.saveUserAccount(accid);
                AuthPreferences.saveUserToken(nimToken);
                // Step 3 starts only after the IM account and token are saved, and it carries the
                // login answer on.
                sendStep(3, response);
            }

            @Override
            public void onFailed(int code) {
                // A failure code and an exception end the flow in the same way.
                loginFailed();
            }

            @Override
            public void onException(Throwable exception) {
                loginFailed();
            }
        });
    }

    /**
     * Fetches and keeps the teacher's profile; the next step finishes the login.
     */
    public void fetchUserInfo(final String response) {
        HttpClientHelper.requestUserInfo(new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String text) {
                // saveUserInfo returns false for unparsable text, a non-200 status or missing
                // data, and any of these fails the login.
                if (saveUserInfo(text)) {
                    sendStep(4, response);
                } else {
                    loginFailed();
                }
            }

            @Override
            public void onFailure(String url, int code, Throwable throwable, String text) {
                loginFailed();
            }
        });
    }

    /**
     * Native mock mode: the profile comes from the bundled userinfo_response file.
     */
    public void mockFile_UserInfo(String response) {
        // The asset name is the only input, and no request goes to the server.
        MockCenterUtil.postMockFileAsync("userinfo_response", new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String text) {
                if (saveUserInfo(text)) {
                    // Success skips step 4, so the login answer is not passed on and onLoginDone
                    // gets null.
                    onLoginDone(null);
                } else {
                    loginFailed();
                }
            }

            @Override
            public void onFailure(String url, int code, Throwable throwable, String text) {
                loginFailed();
            }
        });
    }

    /**
     * A failed step logs out and goes on logged out.
     */
    protected void loginFailed() {
        LoginOutHelper.loginOutFunction(this);
        onLoginDone(null);
    }

    protected void sendStep(int what, String response) {
        // A fresh Bundle for each step; only KEY_RESPONSE is put into it.
        sendStep(what, new Bundle(), response);
    }

    /**
     * Hands the server's login answer to step 2, the IM login with that account and token.
     */
    protected void sendLoginResult(String accid, String nimToken, String response) {
        Bundle b = new Bundle();
        b.putString(KEY_ID, accid);
        b.putString(KEY_TOKEN, nimToken);
        // Step 2 is where the chain begins.
        sendStep(2, b, response);
    }

    private void sendStep(int what, Bundle b, String response) {
        // Message.obtain takes a message from the pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = what;
        // The answer is added to the caller's bundle, so step 2 carries the id, the token and the
        // answer together.
        b.putString(KEY_RESPONSE, response);
        msg.setData(b);
        mWorkHandler.sendMessage(msg);
    }

    private boolean saveUserInfo(String text) {
        TeacherResultData result;
        try {
            // Malformed JSON throws and counts as a failure; a null result is caught by the check
            // below.
            result = JSON.parseObject(text, TeacherResultData.class);
        } catch (RuntimeException e) {
            return false;
        }
        if (result == null || result.status != 200 || result.data == null) {
            return false;
        }
        // In order: convert the data, mark the user logged in with the local copy, keep the raw
        // text, then tell open pages through EventBus to refresh.
        TeacherInfoLocalData data = DataUtil.copyDataFromServer(result.data);
        RunTimeDataManager.getInstance().saveLoginStatus(true, data);
        RunTimeDataManager.getInstance().saveUserInfo(text);
        EventBus.getDefault().post(new PageRefresh(data));
        return true;
    }
}
