/*
 * Tests the mine tab of MainTabActivity (tab index 1) and the screens it leads to. The checks
 * cover the profile and its update on a PageRefresh event, the feedback and settings entries,
 * logout from settings, and the forced logout when the IM SDK reports a kick-out. setUp starts a
 * BackendServer, logs in through WeChatLogin by confirming the dialog, then opens the tab activity
 * on index 1. tearDown closes every activity, stops the server, clears the WeChat account property
 * and logs out through LoginOutHelper, so the next test starts logged out.
 */
package com.netease.lbsservices.teacher.ui.delegate.tabDelegate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.WeChatLogin;
import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.ui.LoginOutHelper;
import com.netease.lbsservices.teacher.ui.activity.HlhkLoginActivity;
import com.netease.lbsservices.teacher.ui.activity.tabActivity.MainTabActivity;
import com.netease.lbsservices.teacher.ui.activity.userCenter.UserCenterSettingActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.PageRefresh;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.oauth.URSOauth;
import com.qiyukf.unicorn.api.ServiceMessageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apphost.AppHost;
import braralix.plugin.im.config.AuthPreferences;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterDelegateTest {
    private BackendServer server;
    private final AppHost host = new AppHost();
    /**
     * The tab activity that setUp opens on the mine tab; each test reads its views or navigates
     * from it.
     */
    private Activity tabs;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        WeChatLogin.login(host, "oWx_zhang", DialogInterface.BUTTON_POSITIVE);
        tabs = host.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("tabIndex", 1));
    }

    @After
    public void tearDown() {
        host.finishAll();
        server.stop();
        System.clearProperty(URSOauth.WECHAT_ACCOUNT);
        LoginOutHelper.loginOutFunction(RuntimeEnvironment.getApplication());
    }

    @Test
    public void meTabShowsTheProfileAndRedrawsOnRefresh() {
        TextView name = tabs.findViewById(R.id.uc_profile_name);
        assertEquals("张老师", name.getText().toString());
        // Compound drawables come in left, top, right, bottom order, so index 2 is the icon drawn
        // after the name, created from R.drawable.setting_girl.
        assertEquals(R.drawable.setting_girl, shadowOf(((BitmapDrawable) name.getCompoundDrawables()[2])).getCreatedFromResId());
        // Subject, teaching years and area are joined by a bar with four spaces on each side.
        assertEquals("小学数学    |    8年教龄    |    杭州市滨江区", ((TextView) tabs.findViewById(R.id.uc_profile_label)).getText().toString());
        assertTrue(((SimpleDraweeView) tabs.findViewById(R.id.uc_login_avatar)).hasController());

        // The stored user info is changed in place and then posted. No settle follows the post, so
        // the name must already change while post() runs.
        RunTimeDataManager.getInstance().getUserInfo().nickName = "张明";
        EventBus.getDefault().post(new PageRefresh(RunTimeDataManager.getInstance().getUserInfo()));
        assertEquals("张明", name.getText().toString());
    }

    @Test
    public void settingsLogOutAndFeedbackOpensService() {
        // click returns the activity that ends up on top after the click.
        Activity top = host.click(tabs.findViewById(R.id.uc_class_feedback));
        assertTrue(top instanceof ServiceMessageActivity);
        assertTrue(AppHost.texts(top).get(0).startsWith("意见反馈"));
        // Going back closes the feedback screen and leaves the tabs on top for the next click.
        host.back();

        top = host.click(tabs.findViewById(R.id.uc_app_setting));
        assertTrue(top instanceof UserCenterSettingActivity);
        top = host.click(top.findViewById(R.id.setting_logout));

        assertTrue(top instanceof HlhkLoginActivity);
        assertFalse(RunTimeDataManager.getInstance().isLogined());
        // Logout leaves the stored IM account as an empty string.
        assertEquals("", AuthPreferences.getUserAccount());
    }

    @Test
    public void kickOutLogsOutAndOpensLogin() {
        // Setting KICKOUT on the auth service must, once pending work settles, log the user out
        // and bring the login screen to the top; settle returns that top activity.
        NIMClient.getService(AuthService.class).setStatus(StatusCode.KICKOUT);
        Activity top = host.settle();

        assertTrue(top instanceof HlhkLoginActivity);
        assertFalse(RunTimeDataManager.getInstance().isLogined());
        // The kick-out is also reported to the user as a toast.
        assertEquals("其他设备登录", ShadowToast.getTextOfLatestToast());
    }
}
