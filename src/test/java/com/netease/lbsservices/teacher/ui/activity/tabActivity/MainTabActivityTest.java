/*
 * Drives MainTabActivity under Robolectric through an AppHost that starts activities, settles
 * pending work and finishes them. The tests check which tab the launcher or the intent extras
 * select, how a received IM message shows in the list and on the first tab's unread badge, and
 * that the force_login_out extra opens HlhkLoginActivity. JUnit builds a new instance, and so a
 * new host, for every test. tearDown empties the recent contacts of the NIM message service,
 * closes every activity and saves a logged-out status, so no test inherits messages, screens or a
 * login from another.
 */
package com.netease.lbsservices.teacher.ui.activity.tabActivity;

import android.app.Activity;
import android.content.Intent;

import android.view.View;
import android.widget.TextView;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.TeacherInfoLocalData;
import com.netease.lbsservices.teacher.ui.activity.HlhkLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        final MsgService messages = NIMClient.getService(MsgService.class);
        // The query answers through a callback; on success every recent contact is deleted, and a
        // failure or exception is ignored so cleanup never fails a test.
        messages.queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recents) {
                for (RecentContact recent : recents) {
                    messages.deleteRecentContact(recent);
                }
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        // Settling before finishAll gives the query's callback its chance to run while the host is
        // still live.
        host.settle();
        host.finishAll();
        // The third test saves a logged-in teacher, and this resets it so the launcher test again
        // starts logged out.
        RunTimeDataManager.getInstance().saveLoginStatus(false, null);
    }

    @Test
    public void launcherOpensMessageTab() {
        Activity top = host.start(AppHost.launcherIntent());

        assertTrue(top instanceof MainTabActivity);
        // With no extras and no login, the message tab is expected to be the selected one.
        assertEquals(MainTabActivity.MESSAGE_TAG, tabBar(top).getCurrentTag());
        assertTrue(AppHost.texts(top).contains("暂无消息"));
    }

    @Test
    public void incomingMessageIsListedAndCountedOnTheBadge() {
        Activity top = host.start(AppHost.launcherIntent());

        // Simulates an incoming message from account "t002"; the settle that follows lets it reach
        // the list and the badge.
        NIMClient.getService(MsgService.class).receive("t002", "明天的课改到下午", null);
        host.settle();

        List<String> texts = AppHost.texts(top);
        assertTrue(texts.contains("t002"));
        assertTrue(texts.contains("明天的课改到下午"));
        assertEquals(View.VISIBLE, top.findViewById(R.id.message_item_unread).getVisibility());
        // Child 0 of the tab bar is the message tab's cell, and one unread message makes its badge
        // read "1".
        TextView badge = tabBar(top).getChildAt(0).findViewById(R.id.tab_unread);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void tabIndexChoosesTabAndForceLoginOutOpensLogin() {
        TeacherInfoLocalData info = new TeacherInfoLocalData();
        // The name given here is the text the mine tab is expected to show.
        info.builder("张老师", "", 1, "小学数学");
        RunTimeDataManager.getInstance().saveLoginStatus(true, info);

        // tabIndex 1 is expected to select MINE_TAG.
        Activity top = host.start(tabIntent().putExtra("tabIndex", 1));
        assertEquals(MainTabActivity.MINE_TAG, tabBar(top).getCurrentTag());
        assertTrue(AppHost.texts(top).contains("张老师"));

        top = host.start(tabIntent().putExtra("force_login_out", true));
        assertTrue(top instanceof HlhkLoginActivity);
        // The first activity in host.shown() is the one from the earlier start, and after the
        // forced logout its tab bar is expected back on index 0.
        assertEquals(0, tabBar(host.shown().get(0)).getCurrentSelectedTab());
    }

    private static Intent tabIntent() {
        // An explicit component intent, unlike the launcher intent, lets each test attach its own
        // extras.
        return new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
    }

    private static com.netease.lbsservices.teacher.common.widget.MainNavigateTabBar tabBar(Activity activity) {
        return (com.netease.lbsservices.teacher.common.widget.MainNavigateTabBar) activity.findViewById(R.id.navigateTabBar);
    }
}
