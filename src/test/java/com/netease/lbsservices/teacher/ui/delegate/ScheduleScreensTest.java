/*
 * Tests ScheduleDelegate, hosted in a fragment, and PassedScheduleActivity against a BackendServer
 * that is started before each test. The checks cover class rows grouped under date headers, paging
 * on scroll, pull-to-refresh, row buttons that launch ChatRoomActivity or a video-player intent,
 * and retry after a failed page load. setUp logs in through the WeChat button, waits for
 * MainTabActivity and then closes everything, so each test opens only the screen it needs.
 * tearDown stops the server, clears both system properties and logs out. The helpers find rows by
 * scrolling the RecyclerView and reading their texts through AppHost, or bind view holders
 * directly to read a row without scrolling.
 */
package com.netease.lbsservices.teacher.ui.delegate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.http.OkHttpClientUtils;
import com.netease.lbsservices.teacher.common.base.mvps.scene.presenter.FragmentPresenter;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.ui.activity.HlhkLoginActivity;
import com.netease.lbsservices.teacher.ui.activity.PassedScheduleActivity;
import com.netease.lbsservices.teacher.ui.activity.tabActivity.MainTabActivity;
import com.netease.lbsservices.teacher.ui.delegate.tabDelegate.ScheduleDelegate;
import com.netease.oauth.URSOauth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import apphost.AppHost;
import braralix.plugin.education.activity.ChatRoomActivity;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The schedule tab (ScheduleDelegate) and the past classes (PassedScheduleActivity) against the
 * stand-in backend, logged in as teacher 1.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleScreensTest {
    private final AppHost host = new AppHost();
    /**
     * Started in setUp and stopped in tearDown, so each test talks to a fresh server.
     */
    private BackendServer server;

    /** The schedule tab as the app would host it, like HomeTabFragment hosts HomeDelegate. */
    public static class ScheduleTabFragment extends FragmentPresenter<ScheduleDelegate> {
        @Override
        protected Class<ScheduleDelegate> getDelegateClass() {
            return ScheduleDelegate.class;
        }

        @Override
        public void onStart() {
            super.onStart();
            viewDelegate.onStart();
        }

        @Override
        public void onStop() {
            super.onStop();
            viewDelegate.onStop();
        }

        @Override
        public void onResume() {
            super.onResume();
            viewDelegate.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            viewDelegate.onPause();
        }
    }

    /** Logs teacher 1 in through the login screen and the stand-in WeChat. */
    @Before
    public void setUp() {
        server = AppHost.startServer();
        // Selects the WeChat account that the login flow returns, here the one the tests treat as
        // teacher 1.
        System.setProperty(URSOauth.WECHAT_ACCOUNT, "oWx_zhang");
        Activity top = host.start(new Intent(RuntimeEnvironment.getApplication(), HlhkLoginActivity.class));
        host.click(top.findViewById(R.id.login_action_wechat));
        // Confirms the dialog the WeChat button raises, which lets the login go on.
        host.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Login takes several asynchronous steps, so up to 50 settle rounds are allowed, ending as
        // soon as MainTabActivity is on top; the assertion below then fails plainly if it never
        // appears.
        for (int i = 0; i < 50 && !(host.top() instanceof MainTabActivity); i++) {
            host.settle();
        }
        assertTrue(host.top() instanceof MainTabActivity);
        // The login status stays in RunTimeDataManager, so the activities can be closed and each
        // test opens its own screen.
        host.finishAll();
    }

    @After
    public void tearDown() {
        host.finishAll();
        server.stop();
        // failLoadMoreThenRetry sets this property, and clearing it here also covers a test that
        // stopped before restoring it.
        System.clearProperty(OkHttpClientUtils.SERVER_PROPERTY);
        System.clearProperty(URSOauth.WECHAT_ACCOUNT);
        RunTimeDataManager.getInstance().saveLoginStatus(false, null);
    }

    @Test
    public void openClassesComeInDateGroupsWithLoadMoreAndRefresh() throws ReflectiveOperationException {
        Activity tab = openScheduleTab();
        RecyclerView list = tab.findViewById(R.id.schedule_recycle);
        int firstPage = list.getAdapter().getItemCount();
        Set<String> labels = new HashSet<>();
        for (int pos = 0; pos < firstPage; pos++) {
            // View type 1 is a date header and 0 a class row: every header must carry a label not
            // seen before and be followed directly by a class row.
            if (list.getAdapter().getItemViewType(pos) == 1) {
                assertTrue(labels.add(label(list, pos)));
                assertEquals(0, list.getAdapter().getItemViewType(pos + 1));
            }
        }
        assertEquals(1, list.getAdapter().getItemViewType(0));
        // Class rows are all items minus headers; for example, 20 classes over 5 dates gives 25
        // items, and 25 − 5 = 20.
        assertEquals(20, firstPage - labels.size());

        // Scrolling to the last item triggers load-more, so after settling the adapter should hold
        // more items than the first page.
        list.scrollToPosition(firstPage - 1);
        host.settle();
        int twoPages = list.getAdapter().getItemCount();
        assertTrue(twoPages > firstPage);

        // Applies to audit one class before the refresh, so the refreshed first page must show the
        // audit label on that class's row.
        HttpClientHelper.requestAuditApply("sch113", "sch113-2", null);
        host.settle();
        list.scrollToPosition(0);
        host.settle();
        pullToRefresh((SwipeRefreshLayout) tab.findViewById(R.id.schedule_swipeLayout));
        // A refresh goes back to a single first page, which leaves fewer items than two pages did.
        assertTrue(list.getAdapter().getItemCount() < twoPages);
        assertTrue(AppHost.texts(row(list, "初中英语周末精品班（线上）")).contains("围观"));
    }

    @Test
    public void headerLinkOpensClosedClassesWithStarsTagsAndComments() {
        // The header's sub-title link opens the past-classes screen.
        Activity passed = host.click(openScheduleTab().findViewById(R.id.schedule_title_sub));
        assertTrue(passed instanceof PassedScheduleActivity);
        assertTrue(AppHost.texts(passed).contains("历史课程"));
        RecyclerView list = passed.findViewById(R.id.schedule_recycle);

        View latest = row(list, "小学语文冲刺强化班");
        // subList(1, 11) skips the row's first text and takes the next ten, in the order the row
        // lays them out.
        assertEquals(Arrays.asList("线上", "小学语文冲刺强化班", "古诗诵读", "3/4讲", "非常满意", "专业", "耐心",
                "老师评语:", "收获很大，推荐", "回放"), AppHost.texts(latest).subList(1, 11));
        // stars counts the selected children of the rating bar: 5 for the latest class and 4 for
        // the summer class.
        assertEquals(5, stars(latest));
        assertEquals(4, stars(row(list, "小学语文暑期衔接班")));
        View unrated = row(list, "小学数学思维拓展班（线上）");
        // A class without a rating hides its rating zone and shows the no-comment text instead.
        assertFalse(unrated.findViewById(R.id.schedule_rating_zone).isShown());
        assertTrue(AppHost.texts(unrated).contains("老师暂无评语"));

        host.click(passed.findViewById(R.id.activity_back));
        assertTrue(passed.isDestroyed());
    }

    @Test
    public void rowButtonsEnterAuditAndPlayBack() {
        // The audit is applied before the tab opens, so the tab's first load already includes it.
        HttpClientHelper.requestAuditApply("sch113", "sch113-2", null);
        host.settle();
        RecyclerView list = openScheduleTab().findViewById(R.id.schedule_recycle);

        row(list, "小学数学思维拓展班（线上）").findViewById(R.id.schedule_entry).performClick();
        // The entry button starts ChatRoomActivity for a result; Robolectric's shadow application
        // records that intent, so it can be inspected without a running room.
        Intent enter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent;
        assertEquals(ChatRoomActivity.class.getName(), enter.getComponent().getClassName());
        assertEquals("10102", enter.getStringExtra(ChatRoomActivity.EXTRA_ROOM_ID));
        // The default is true, so this check fails if the extra is missing, not only if it is set
        // to true.
        assertFalse(enter.getBooleanExtra(ChatRoomActivity.EXTRA_AUDIT, true));
        assertNull(enter.getStringExtra(ChatRoomActivity.EXTRA_PULL_URL));
        assertEquals("小学数学思维拓展班（线上）", enter.getStringExtra(ChatRoomActivity.EXTRA_TITLE));
        assertEquals("2/3课时", enter.getStringExtra(ChatRoomActivity.EXTRA_DESC));

        View audited = row(list, "初中英语周末精品班（线上）");
        // An audited row hides its entry button and offers the audit button, whose intent carries
        // a pull URL ending in the schedule id passed to requestAuditApply.
        assertFalse(audited.findViewById(R.id.schedule_entry).isShown());
        audited.findViewById(R.id.schedule_audit).performClick();
        Intent audit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent;
        assertEquals("11302", audit.getStringExtra(ChatRoomActivity.EXTRA_ROOM_ID));
        // The default is false, so a missing extra fails the check.
        assertTrue(audit.getBooleanExtra(ChatRoomActivity.EXTRA_AUDIT, false));
        assertEquals("rtmp://live.example/hlhk/sch113-2", audit.getStringExtra(ChatRoomActivity.EXTRA_PULL_URL));

        Activity passed = host.start(new Intent(RuntimeEnvironment.getApplication(), PassedScheduleActivity.class));
        list = passed.findViewById(R.id.schedule_recycle);
        host.click(row(list, "小学语文冲刺强化班").findViewById(R.id.schedule_play_back));
        // Playback leaves the app as an ACTION_VIEW intent with the hlhkapp scheme, so the host's
        // most recent outside intent is the one checked.
        Intent video = host.outsideIntents().get(host.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("hlhkapp://videoplayer?videoPath=http://video.example/playback/sch106-3.mp4",
                video.getDataString());
    }

    /** Scrolling on at the bottom while the next page is on its way does not ask for it again. */
    @Test
    public void scrollingWhileLoadMoreIsPendingLoadsThePageOnce() {
        scrollTwiceAtTheBottom(openScheduleTab());
        scrollTwiceAtTheBottom(host.start(new Intent(RuntimeEnvironment.getApplication(), PassedScheduleActivity.class)));
    }

    /**
     * Scrolls far past the end and then nudges up and down before any settle, so the list reaches
     * its bottom several times while the first load-more is still pending. Each class row is then
     * bound into a fresh holder, and no two may show the same texts, which a page loaded twice
     * would produce.
     */
    private void scrollTwiceAtTheBottom(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.schedule_recycle);
        int firstPage = list.getAdapter().getItemCount();
        // 100000 pixels is far more than the content height, so this reaches the end whatever the
        // page size.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -1);
        list.scrollBy(0, 1);
        host.settle();
        assertTrue(list.getAdapter().getItemCount() > firstPage);
        Set<List<String>> classes = new HashSet<>();
        int rows = 0;
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            if (list.getAdapter().getItemViewType(pos) == 0) {
                // A fresh holder of type 0 is bound to each position, which reads rows that are
                // off screen without scrolling.
                RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
                list.getAdapter().bindViewHolder(holder, pos);
                classes.add(AppHost.texts(holder.itemView));
                rows++;
            }
        }
        assertEquals(rows, classes.size());
    }

    /** The error page's retry after a failed load-more shows the list from its first page again. */
    @Test
    public void retryAfterAFailedLoadMoreStartsAgainFromPageOne() throws IOException {
        failLoadMoreThenRetry(openScheduleTab());
        failLoadMoreThenRetry(host.start(new Intent(RuntimeEnvironment.getApplication(), PassedScheduleActivity.class)));
    }

    /**
     * Records the first page's size and the texts of position 1, points the HTTP client at a dead
     * address and scrolls to the bottom, so that load-more fails and the error page shows. It then
     * restores the server address and presses retry, and expects exactly the first page again with
     * the same row at position 1.
     */
    private void failLoadMoreThenRetry(Activity screen) throws IOException {
        RecyclerView list = screen.findViewById(R.id.schedule_recycle);
        int firstPage = list.getAdapter().getItemCount();
        List<String> firstRow = AppHost.texts(row(list, 1));

        // Set before the scroll, so the load-more that the scroll triggers goes to the address
        // where nothing listens.
        System.setProperty(OkHttpClientUtils.SERVER_PROPERTY, deadServer());
        list.scrollToPosition(firstPage - 1);
        host.settle();
        View error = screen.findViewById(R.id.schedule_error_page);
        assertTrue(AppHost.texts(error).contains("啊哦，连接失败"));

        System.setProperty(OkHttpClientUtils.SERVER_PROPERTY, server.baseUrl());
        host.click(screen.findViewById(R.id.page_error_action));
        assertFalse(error.isShown());
        // Equal to the first page, not larger, shows that the retry reloaded page one and did not
        // resume paging.
        assertEquals(firstPage, list.getAdapter().getItemCount());
        assertEquals(firstRow, AppHost.texts(row(list, 1)));
    }

    private Activity openScheduleTab() {
        // A plain Activity with a FrameLayout given a generated id is enough to host the fragment
        // through the framework FragmentManager.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(View.generateViewId());
        activity.setContentView(frame);
        activity.getFragmentManager().beginTransaction().add(frame.getId(), new ScheduleTabFragment()).commit();
        // commit() is asynchronous, so settling runs the transaction, the fragment's lifecycle and
        // the first page load.
        host.settle();
        return activity;
    }

    /** The date label at the position, bound by the list's own adapter. */
    private static String label(RecyclerView list, int pos) {
        // A holder of type 1, the header type, is bound to the position, and the header's first
        // text is taken as its label.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 1);
        list.getAdapter().bindViewHolder(holder, pos);
        return AppHost.texts(holder.itemView).get(0);
    }

    /**
     * Counts the selected stars; for example, four selected of five gives 4.
     */
    private static int stars(View row) {
        ViewGroup bar = row.findViewById(R.id.schedule_comment_rating);
        int lit = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            lit += bar.getChildAt(i).isSelected() ? 1 : 0;
        }
        return lit;
    }

    /** Scrolls the list down to the first row showing the text. */
    private View row(RecyclerView list, String text) {
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            View row = row(list, pos);
            if (AppHost.texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private View row(RecyclerView list, int pos) {
        // Scrolling and then settling makes the list lay out and bind the position; without the
        // settle, findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(pos);
        host.settle();
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * A pull-down ends with the layout telling its refresh listener once the spinner's animation has
     * run, which Robolectric does not draw: tell it here.
     */
    private void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // mListener is a private field of SwipeRefreshLayout, so reflection opens it.
        // setRefreshing(true) puts the layout in the state a real pull leaves it in before the
        // listener is called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        host.settle();
    }

    /** A loopback address where nothing listens. */
    private static String deadServer() throws IOException {
        // Port 0 asks the OS for a free port, and try-with-resources closes the socket before the
        // address is returned, so connections to that port are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }
}
