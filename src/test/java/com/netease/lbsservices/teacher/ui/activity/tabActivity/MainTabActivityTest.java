package com.netease.lbsservices.teacher.ui.activity.tabActivity;

import android.app.Activity;
import android.content.Intent;

import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.TeacherInfoLocalData;
import com.netease.lbsservices.teacher.ui.activity.HlhkLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.finishAll();
        RunTimeDataManager.getInstance().saveLoginStatus(false, null);
    }

    @Test
    public void launcherOpensMessageTab() {
        Activity top = host.start(AppHost.launcherIntent());

        assertTrue(top instanceof MainTabActivity);
        assertEquals(MainTabActivity.MESSAGE_TAG, tabBar(top).getCurrentTag());
        assertTrue(AppHost.texts(top).contains("暂无消息"));
    }

    @Test
    public void tabIndexChoosesTabAndForceLoginOutOpensLogin() {
        TeacherInfoLocalData info = new TeacherInfoLocalData();
        info.builder("张老师", "", 1, "小学数学");
        RunTimeDataManager.getInstance().saveLoginStatus(true, info);

        Activity top = host.start(tabIntent().putExtra("tabIndex", 1));
        assertEquals(MainTabActivity.MINE_TAG, tabBar(top).getCurrentTag());
        assertTrue(AppHost.texts(top).contains("张老师"));

        top = host.start(tabIntent().putExtra("force_login_out", true));
        assertTrue(top instanceof HlhkLoginActivity);
        assertEquals(0, tabBar(host.shown().get(0)).getCurrentSelectedTab());
    }

    private static Intent tabIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
    }

    private static com.netease.lbsservices.teacher.common.widget.MainNavigateTabBar tabBar(Activity activity) {
        return (com.netease.lbsservices.teacher.common.widget.MainNavigateTabBar) activity.findViewById(com.netease.lbsservices.teacher.assistant.R.id.navigateTabBar);
    }
}
