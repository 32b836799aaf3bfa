/*
 * Exercises DetailActivity, the course page opened with a schedule id and a distance, against a
 * backend server that is started for each test. The tests cover loading and the sticky section
 * strip, applying and auditing, lesson video links, sharing, and the error page with retry.
 * Applying and auditing need a login, which logIn performs over HTTP rather than through the UI.
 * Intents that leave the app are read from host.outsideIntents(), and status texts from the latest
 * dialog. tearDown also saves the user as logged out, because logIn leaves the user logged in.
 */
package com.netease.lbsservices.teacher.ui.activity.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.http.OkHttpClientUtils;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.common.widget.ErrorView;
import com.netease.lbsservices.teacher.common.widget.NaviTitleWidget;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.TeacherResultData;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.DataUtil;
import com.netease.lbsservices.teacher.ui.activity.HlhkLoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import apphost.AppHost;
import braralix.plugin.education.activity.ChatRoomActivity;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * The course name the server sends for sch101. It is checked on load and again after a retry.
     */
    private static final String TITLE = "小学数学 思维拓展班（线上）";

    private final AppHost host = new AppHost();
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        host.finishAll();
        server.stop();
        RunTimeDataManager.getInstance().saveLoginStatus(false, null);
    }

    @Test
    public void loadShowsCourseAndStickyNavigation() {
        Activity detail = host.start(detailIntent("sch101"));
        assertTrue(AppHost.texts(detail).containsAll(Arrays.asList(TITLE, "800", "1200",
                "张老师", "3 km", "已报名0人", "剩余名额12人", "数学", "小班教学")));

        RecyclerView list = detail.findViewById(R.id.home_detail_recycle);
        NaviTitleWidget navi = detail.findViewById(R.id.home_detail_detail_navi);
        assertEquals(View.GONE, navi.getVisibility());
        // Past the banner and most of the info card the sections' strip stays on top.
        View banner = list.getChildAt(0);
        View info = list.getChildAt(1);
        // Scrolls to 10 px short of the info card's bottom. For example, a 400 px banner and a 300
        // px card give a 690 px scroll, leaving the card's last 10 px in view. The strip must
        // already be visible there.
        list.scrollBy(0, banner.getHeight() + info.getHeight() - 10);
        host.settle();
        assertEquals(View.VISIBLE, navi.getVisibility());
        assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("教学内容", "本课程围绕数学核心知识点展开，共 3 节课。")));

        // Children 1 and 2 of the strip switch to the teacher section and the lesson section,
        // whose texts must then be present.
        host.click(navi.getChildAt(1));
        assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("教育经历", "浙江师范大学 数学与应用数学 本科", "教龄", "8年")));
        host.click(navi.getChildAt(2));
        assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("No.01", "数的认识", "No.02", "加减法巧算", "直播")));
    }

    @Test
    public void applyAsksPostsAndShowsTheAnswer() throws Exception {
        logIn();
        Activity detail = host.start(detailIntent("sch101"));
        TextView action = detail.findViewById(R.id.home_detail_action);
        host.click(action);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        host.click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("报名待审核", statusText());
        // Once the application is pending, the action button loses its listener, so it can't be
        // applied again from this page.
        assertFalse(action.hasOnClickListeners());

        // The server keeps the application: a new detail page counts it, and applying again gets
        // the server's refusal.
        detail.finish();
        detail = host.start(detailIntent("sch101"));
        assertTrue(AppHost.texts(detail).contains("已报名1人"));
        host.click(detail.findViewById(R.id.home_detail_action));
        host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("已报名，请勿重复报名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutApplyAndAuditOpenLogin() {
        Activity detail = host.start(detailIntent("sch101"));
        assertTrue(host.click(detail.findViewById(R.id.home_detail_action)) instanceof HlhkLoginActivity);
        // Closing the login page must bring back the same detail page. The audit button is then
        // checked the same way.
        host.top().finish();
        assertSame(detail, host.settle());
        assertTrue(host.click(detail.findViewById(R.id.home_detail_bottom_panel_audit)) instanceof HlhkLoginActivity);
    }

    @Test
    public void auditAppliesForTheLiveLessonAndStartsLiveClass() throws Exception {
        logIn();
        Activity detail = host.start(detailIntent("sch101"));
        host.click(detail.findViewById(R.id.home_detail_bottom_panel_audit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("正在直播：加减法巧算", mainTitle(dialog.findViewById(R.id.audit_item_up)));
        assertEquals("最近课：图形的奥秘", mainTitle(dialog.findViewById(R.id.audit_item_down)));

        // The audit action shows a status dialog and starts the live class. The newest entry in
        // host.shown() is taken as that class, and its extras must carry the live lesson's room
        // id, the audit flag, the stream address and the lesson description.
        host.click(dialog.findViewById(R.id.audit_action_button));
        assertEquals("旁听报名成功", statusText());
        Intent live = host.shown().get(host.shown().size() - 1).getIntent();
        assertEquals(ChatRoomActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("10102", live.getStringExtra(ChatRoomActivity.EXTRA_ROOM_ID));
        assertTrue(live.getBooleanExtra(ChatRoomActivity.EXTRA_AUDIT, false));
        assertEquals("rtmp://live.example/hlhk/sch101-2", live.getStringExtra(ChatRoomActivity.EXTRA_PULL_URL));
        assertEquals("2/3课时", live.getStringExtra(ChatRoomActivity.EXTRA_DESC));

        // The server now counts the user as a visitor of this course.
        host.click(detail.findViewById(R.id.home_detail_bottom_panel_audit));
        // The status dialog now shows the server's refusal for a second audit.
        assertEquals("该课程已参加过旁听", statusText());
    }

    /** A lesson row bound to a live lesson, then reused for one without video, opens no video. */
    @Test
    public void reusedLessonRowOpensOnlyItsOwnVideo() {
        Activity detail = host.start(detailIntent("sch108"));
        RecyclerView list = detail.findViewById(R.id.home_detail_recycle);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates one holder with the last row's view type and binds it by hand to two positions.
        // Position last - 3 is a lesson with a video; position last - 2 is a lesson without one.
        // The second tap must leave exactly 1 outside intent, so a tap uses only the lesson bound
        // at that moment.
        int last = adapter.getItemCount() - 1;
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(last));
        View pic = row.itemView.findViewById(R.id.detail_item_pic);
        adapter.bindViewHolder(row, last - 3);
        assertTrue(AppHost.texts(row.itemView).contains("图形的奥秘"));
        host.click(pic);
        assertEquals("http://live.example/hlhk/sch108-3.flv", last(host.outsideIntents()).getDataString());

        adapter.bindViewHolder(row, last - 2);
        assertTrue(AppHost.texts(row.itemView).contains("应用题入门"));
        host.click(pic);
        assertEquals(1, host.outsideIntents().size());
    }

    @Test
    public void shareSendsTheCourseLink() {
        Activity detail = host.start(detailIntent("sch101"));
        host.click(detail.findViewById(R.id.home_detail_right_arrow));
        Intent share = last(host.outsideIntents());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text must be the course's link built from the schedule id.
        assertEquals("https://courses.example/m/schedule/detail?scheduleId=sch101", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void answerWithoutCourseShowsRetryPage() {
        // sch999 gets an answer with no course, so the error page replaces the swipe layout.
        Activity detail = host.start(detailIntent("sch999"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_error_page).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.home_detail_swipeLayout).getVisibility());
    }

    @Test
    public void failedLoadShowsRetryPageAndRetryReloads() {
        System.setProperty(OkHttpClientUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        Activity detail = host.start(detailIntent("sch101"));
        ErrorView error = detail.findViewById(R.id.detail_error_page);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.home_detail_title).getVisibility());

        System.setProperty(OkHttpClientUtils.SERVER_PROPERTY, server.baseUrl());
        host.click(error.getActionButton());
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(AppHost.texts(detail).contains(TITLE));
    }

    @Test
    public void lessonPictureOpensTheLessonVideo() {
        Activity detail = host.start(detailIntent("sch101"));
        RecyclerView list = detail.findViewById(R.id.home_detail_recycle);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle();
        host.click(list.findViewById(R.id.detail_item_pic));
        Intent video = last(host.outsideIntents());
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/*", video.getType());
        assertTrue(video.getDataString().matches("http://live\\.example/hlhk/sch101-\\d\\.flv"));
    }

    private static Intent detailIntent(String scheduleId) {
        return new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(DetailActivity.SCHEDULE, scheduleId)
                .putExtra(DetailActivity.DISTANCE, 3);
    }

    /**
     * Logs in as the app's WeChat login does, against the stand-in server: WeChat's token for the
     * account, the app's login (its session cookie stays in the app's HTTP client), the teacher's
     * info into RunTimeDataManager.
     */
    private void logIn() throws Exception {
        // The one-element array lets the anonymous callback hand the token out. It is read only
        // after the host has settled.
        final String[] token = new String[1];
        OkHttpClientUtils.getAsync("https://api.weixin.qq.com/sns/oauth2/access_token?code=oWx_zhang", null, new Answer() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                token[0] = JSON.parseObject(response).getString("access_token");
            }
        });
        host.settle();
        // The app's login sends the WeChat-side user id as username and WeChat's token as
        // password.
        HttpClientHelper.requestLogin(new JSONObject().put("username", "uWx_zhang").put("password", token[0]), new Answer());
        host.settle();
        HttpClientHelper.requestUserInfo(new Answer() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                TeacherResultData result = JSON.parseObject(response, TeacherResultData.class);
                // Saving the converted teacher data with status true is what makes isLogined
                // report true at the end.
                RunTimeDataManager.getInstance().saveLoginStatus(true, DataUtil.copyDataFromServer(result.data));
            }
        });
        host.settle();
        assertTrue(RunTimeDataManager.getInstance().isLogined());
    }

    /**
     * A callback that ignores success and turns any failure into an AssertionError carrying the
     * URL, the code and the body, so a broken login step is reported with its response.
     */
    private static class Answer implements TextResponseCallback {
        @Override
        public void onSuccess(String url, int statusCode, String response) {
        }

        @Override
        public void onFailure(String url, int code, Throwable throwable, String response) {
            throw new AssertionError(url + " " + code + " " + response, throwable);
        }
    }

    private static String statusText() {
        // Reads the status text from the tvShow view of whichever dialog was shown last.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvShow)).getText().toString();
    }

    private static String mainTitle(View auditItem) {
        return ((TextView) auditItem.findViewById(R.id.audit_main_title)).getText().toString();
    }

    private static Intent last(List<Intent> intents) {
        // Throws IndexOutOfBoundsException on an empty list, which fails the calling test.
        return intents.get(intents.size() - 1);
    }
}
