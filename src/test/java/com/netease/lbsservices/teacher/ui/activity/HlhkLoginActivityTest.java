/*
 * Drives the login screen's WeChat path against a backend server that is started before each test
 * and stopped after it. WeChatLogin sets the device's WeChat account as a system property and
 * answers WeChat's prompt. The tests cover four cases: a bound account reaches the tabs and is
 * logged in again on the next start, an unbound account lands on the bind page, WeChat-side
 * failures show their toasts, and a backend outage mid-login shows the login-failed toast.
 * tearDown undoes what a test leaves behind so one test's state doesn't reach the next.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.netease.lbsservices.teacher.WeChatLogin;
import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.ui.LoginOutHelper;
import com.netease.lbsservices.teacher.ui.activity.tabActivity.MainTabActivity;
import com.netease.loginapi.NEConfig;
import com.netease.oauth.URSOauth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apphost.AppHost;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HlhkLoginActivityTest {
    private BackendServer server;
    private AppHost host = new AppHost();

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        host.finishAll();
        server.stop();
        // The account property outlives the activities and the server, and
        // serverFailureShowsLoginFail sets it without WeChatLogin, so it is cleared here.
        System.clearProperty(URSOauth.WECHAT_ACCOUNT);
        LoginOutHelper.loginOutFunction(RuntimeEnvironment.getApplication());
    }

    private Activity loginWithWeChat(String account, int answer) {
        return WeChatLogin.login(host, account, answer);
    }

    @Test
    public void boundWeChatUserLogsInAndTheNextStartLogsInAgain() {
        Activity top = loginWithWeChat("oWx_zhang", DialogInterface.BUTTON_POSITIVE);

        assertTrue(top instanceof MainTabActivity);
        assertTrue(RunTimeDataManager.getInstance().isLogined());
        assertEquals("张老师", RunTimeDataManager.getInstance().getUserInfo().nickName);
        assertEquals("uWx_zhang", NEConfig.getId());

        // Simulates the next start: the activities close, the login status is saved as false and a
        // fresh host opens the launcher intent, which must still end logged in on MainTabActivity.
        host.finishAll();
        RunTimeDataManager.getInstance().saveLoginStatus(false, null);
        host = new AppHost();
        top = host.start(AppHost.launcherIntent());

        assertTrue(top instanceof MainTabActivity);
        assertTrue(RunTimeDataManager.getInstance().isLogined());
        assertEquals("张老师", RunTimeDataManager.getInstance().getUserInfo().nickName);
    }

    @Test
    public void unboundWeChatUserSeesBindPageWhoseBackReturns() {
        Activity top = loginWithWeChat("oWx_new", DialogInterface.BUTTON_POSITIVE);

        assertTrue(top instanceof BindActivity);
        assertTrue(AppHost.texts(top).contains("小陈"));
        assertFalse(RunTimeDataManager.getInstance().isLogined());

        top = host.click(top.findViewById(R.id.login_back));
        assertTrue(top instanceof HlhkLoginActivity);
    }

    @Test
    public void weChatErrorsShowTheirToasts() {
        loginWithWeChat("oWx_zhang", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("微信登录已取消", ShadowToast.getTextOfLatestToast());

        host.finishAll();
        // A null account clears the property, so WeChatLogin clicks no prompt and the answer 0
        // goes unused.
        loginWithWeChat(null, 0);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        host.finishAll();
        loginWithWeChat("oWx_unknown", DialogInterface.BUTTON_POSITIVE);
        assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(RunTimeDataManager.getInstance().isLogined());
    }

    @Test
    public void serverFailureShowsLoginFail() {
        // Repeats WeChatLogin.login by hand because the server has to stop between WeChat's answer
        // and the app's account check, and login settles in one step.
        System.setProperty(URSOauth.WECHAT_ACCOUNT, "oWx_zhang");
        Activity login = host.start(new Intent(RuntimeEnvironment.getApplication(), HlhkLoginActivity.class));
        host.click(login.findViewById(R.id.login_action_wechat));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // WeChat answers; the backend goes away before the app checks the account with it.
        shadowMainLooper().idle();
        // Waits up to 5000 ms, yielding, until something is posted to the main looper, which is
        // WeChat's answer arriving from another thread. If nothing comes, the loop only times out.
        for (long end = System.currentTimeMillis() + 5000; shadowMainLooper().isIdle() && System.currentTimeMillis() < end; ) {
            Thread.yield();
        }
        server.stop();
        Activity top = host.settle();

        assertTrue(top instanceof HlhkLoginActivity);
        assertEquals("登录失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
