/*
 * Robolectric tests of ChatRoomActivity that play the teacher by pushing custom notifications
 * through the IM message service. Each test then checks the student's screen, the AV manager and
 * the notifications the student sent. setUp creates room_1001, owned by the teacher, with
 * classStatus 0 and a class name, and puts the teacher into its AV room. tearDown finishes every
 * activity and logs out. The helpers cover the repeated steps: enter starts the activity, teacher
 * sends a command, assertCommand checks the last outgoing notice, and queue reads the room's
 * queue. host.settle runs after each start or event before any assert, and its return is taken as
 * the front activity.
 */
package braralix.plugin.education.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.ui.activity.FeedBackActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.util.Entry;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apphost.AppHost;
import braralix.plugin.R;
import braralix.plugin.im.ui.tab.PagerSlidingTabStrip;
import braralix.plugin.player.media.NEVideoView;
import user.common.data.UserCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The live class, driven from the teacher's side through the IM stand-in. The student is logged in
 * to the IM directly (the stand-in's login and UserCache, as LoginBaseActivity does after login).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {
    private static final String ROOM = "room_1001";
    private static final String TEACHER = "teacher_li";
    private static final String ME = "stu_wang";

    private final AppHost host = new AppHost();
    private final ChatRoomService rooms = NIMClient.getService(ChatRoomService.class);
    private final AVChatManager av = AVChatManager.getInstance();

    @Before
    public void setUp() {
        NIMClient.getService(AuthService.class).login(new LoginInfo(ME, "token"));
        UserCache.setAccount(ME);
        Map<String, Object> ext = new HashMap<>();
        ext.put("classStatus", 0);
        ext.put("className", "三年级数学·分数");
        rooms.createRoom(ROOM, TEACHER, ext);
        // The teacher is already in the AV room, so a member who enters can show the teacher's
        // video at once; the late-join case uses a separate room.
        av.userJoined(ROOM, TEACHER);
    }

    @After
    public void tearDown() {
        // finishAll closes any activities left open, so the next test starts with none.
        host.finishAll();
        NIMClient.getService(AuthService.class).logout();
        UserCache.clear();
    }

    @Test
    public void auditPlaysTheStreamAndMayNotRaiseTheHand() {
        // Counted before entering, so the last assert proves the refused hand sent nothing.
        int sent = sent().size();
        // Audit mode with a stream URL: the player carries the class, not the AV room.
        Activity room = enter(true, "rtmp://live.example/room_1001");

        NEVideoView video = (NEVideoView) ((ViewGroup) room.findViewById(R.id.master_video_layout)).getChildAt(0);
        assertEquals("rtmp://live.example/room_1001", video.getVideoPath());
        assertTrue(video.isPlaying());
        // An audit must not join the AV room.
        assertNull(av.getJoinedRoom());
        // The title, opening time and lesson count passed to start must all be shown.
        assertTrue(AppHost.texts(room).containsAll(Arrays.asList("三年级数学", "19:00开放 请耐心等待", "3/12课时")));

        host.click(room.findViewById(R.id.video_portrait_hands_btn));
        assertEquals("旁听不能举手发言", dialogText());
        assertEquals(sent, sent().size());
    }

    @Test
    public void memberJoinsTheAvRoomAndSeesTheTeacher() {
        // Member mode with no URL, so the student joins the AV room instead of playing a stream.
        Activity room = enter(false, null);

        assertEquals(ROOM, av.getJoinedRoom());
        ViewGroup master = room.findViewById(R.id.master_video_layout);
        assertTrue(master.getChildAt(0) instanceof AVChatSurfaceViewRenderer);
        // In member mode the full className from the room extension is expected, not only the
        // title passed to start.
        assertTrue(AppHost.texts(room).contains("三年级数学·分数"));
    }

    @Test
    public void auditStreamPausedInTheBackgroundPlaysOnReturn() {
        Activity room = enter(true, "rtmp://live.example/room_1001");
        NEVideoView video = (NEVideoView) ((ViewGroup) room.findViewById(R.id.master_video_layout)).getChildAt(0);

        // Starting another activity on top must pause the stream; back returns to the room, which
        // must resume it.
        host.start(new Intent(room, FeedBackActivity.class));
        assertFalse(video.isPlaying());
        assertEquals(room, host.back());
        assertTrue(video.isPlaying());
    }

    @Test
    public void teacherShownWhenTheyJoinLateAndAgainInTheNextClass() {
        Map<String, Object> ext = new HashMap<>();
        ext.put("classStatus", 0);
        rooms.createRoom("room_1002", TEACHER, ext);
        // room_1002 is created without the teacher in its AV room, so the master view starts
        // empty.
        ChatRoomActivity.start(RuntimeEnvironment.getApplication(), "room_1002", "room_1002", false, null, "19:00", "三年级数学", "3/12课时");
        ViewGroup master = host.settle().findViewById(R.id.master_video_layout);
        assertEquals(0, master.getChildCount());

        // The teacher joins the AV room and then sends command 22; only after both is the
        // teacher's video expected.
        av.userJoined("room_1002", TEACHER);
        teacher(22, null);
        assertTrue(master.getChildAt(0) instanceof AVChatSurfaceViewRenderer);

        // 23 empties the master view, as classStartInProgressAndEndNotices shows; the following 22
        // must bring the teacher's video back.
        teacher(23, null);
        teacher(22, null);
        assertTrue(master.getChildAt(0) instanceof AVChatSurfaceViewRenderer);
    }

    @Test
    public void enteringARoomNobodyMadeFails() {
        // no_room was never created, so entering fails with the 404 toast.
        ChatRoomActivity.start(RuntimeEnvironment.getApplication(), "no_room", "no_room", false, null, "", "", "");
        host.settle();

        assertEquals("进入房间失败：404", ShadowToast.getTextOfLatestToast());
        // The first activity shown is the one that failed to enter, and it must have been
        // destroyed.
        assertTrue(host.shown().get(0).isDestroyed());
    }

    @Test
    public void handRaisedAndLowered() {
        Activity room = enter(false, null);
        TextView hands = room.findViewById(R.id.video_portrait_hands_btn);

        // Raising the hand sends command 1, category 2, to the teacher; lowering it sends command
        // 2 with the same category.
        host.click(hands);
        assertEquals("等待老师允许", hands.getText().toString());
        assertCommand(1, 2);

        host.click(hands);
        assertEquals("举手", hands.getText().toString());
        assertCommand(2, 2);
    }

    @Test
    public void teacherAcceptsThenForcesTheMicClosed() {
        Activity room = enter(false, null);
        TextView hands = room.findViewById(R.id.video_portrait_hands_btn);
        host.click(hands);

        // Command 6 while the hand is up opens the mic, takes the student out of the audience role
        // and puts them in the room queue with value "1".
        teacher(6, null);
        assertEquals("老师已允许你发言", dialogText());
        assertFalse(av.isLocalAudioMuted());
        assertFalse(av.isAudienceRole());
        assertEquals("1", queue().get(ME));
        assertEquals("发言中", hands.getText().toString());

        // Command 9 undoes all of that, including the queue entry.
        teacher(9, null);
        assertEquals("老师已结束你的发言", dialogText());
        assertTrue(av.isLocalAudioMuted());
        assertTrue(av.isAudienceRole());
        assertFalse(queue().containsKey(ME));
        assertEquals("举手", hands.getText().toString());
    }

    @Test
    public void classStartInProgressAndEndNotices() {
        Activity room = enter(false, null);
        // 21, 22 and 23 each show their own notice; 22 keeps the AV room joined, and 23 also
        // clears the master view and mutes the mic.
        teacher(21, null);
        assertEquals("开始上课", dialogText());
        teacher(22, null);
        assertEquals("上课中", dialogText());
        assertEquals(ROOM, av.getJoinedRoom());

        teacher(23, null);
        assertEquals("下课了", dialogText());
        assertEquals(0, ((ViewGroup) room.findViewById(R.id.master_video_layout)).getChildCount());
        assertTrue(av.isLocalAudioMuted());
    }

    @Test
    public void questionAnsweredInLandscapeAndResultShown() {
        Activity room = enter(false, null);
        // The full-screen button turns the screen to landscape and shows the landscape layer,
        // where the question is answered.
        host.click(room.findViewById(R.id.video_portrait_full_screen_image));
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, room.getResources().getConfiguration().orientation);
        assertEquals(View.VISIBLE, room.findViewById(R.id.landSpace_view).getVisibility());

        // The options string "A;B;C" becomes three option views.
        teacher(18, "{\"questionId\":\"q1\",\"options\":\"A;B;C\"}");
        ViewGroup options = room.findViewById(R.id.video_answer_widget);
        assertEquals(3, options.getChildCount());
        // Child 1 is option B, which the sent answer must carry.
        host.click(options.getChildAt(1).findViewById(R.id.video_answer_wrap));
        host.click(room.findViewById(R.id.video_answer_submit_btn));
        // The answer goes out as command 20, category 4, carrying the question id and the chosen
        // letter; the question panel then hides.
        JSONObject answer = assertCommand(20, 4);
        assertEquals("q1", answer.getJSONObject("questionInfo").getString("questionId"));
        assertEquals("B", answer.getJSONObject("questionInfo").getString("answer"));
        assertEquals(View.GONE, room.findViewById(R.id.video_answer_panel_question).getVisibility());

        // Command 19 carries the correct answer, which is shown in a result dialog.
        teacher(19, "{\"questionId\":\"q1\",\"correctAnswer\":\"B\"}");
        assertEquals("正确答案：B", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.result_answer_txt)).getText().toString());

        // The panel's full-screen button returns to portrait and hides the landscape layer.
        host.click(room.findViewById(R.id.video_answer_panel_full_screen));
        assertEquals(Configuration.ORIENTATION_PORTRAIT, room.getResources().getConfiguration().orientation);
        assertEquals(View.GONE, room.findViewById(R.id.landSpace_view).getVisibility());
    }

    @Test
    public void newQuestionDoesNotKeepTheLastSelection() {
        Activity room = enter(false, null);
        host.click(room.findViewById(R.id.video_portrait_full_screen_image));
        teacher(18, "{\"questionId\":\"q1\",\"options\":\"A;B\"}");
        ViewGroup options = room.findViewById(R.id.video_answer_widget);
        host.click(options.getChildAt(1).findViewById(R.id.video_answer_wrap));
        host.click(room.findViewById(R.id.video_answer_submit_btn));
        // Counted after the first answer. Submitting q2 with nothing chosen must send nothing,
        // which proves the q1 choice was cleared.
        int sent = sent().size();

        teacher(18, "{\"questionId\":\"q2\",\"options\":\"C;D\"}");
        host.click(room.findViewById(R.id.video_answer_submit_btn));
        assertEquals(sent, sent().size());
        host.click(room.findViewById(R.id.video_answer_panel_full_screen));
    }

    @Test
    public void fullScreenFollowsTheRoomInfo() {
        Activity room = enter(false, null);
        ViewGroup fullScreen = room.findViewById(R.id.full_screen_view);

        // The fullScreenType extension key drives full screen: 1 moves the teacher's video into
        // the full-screen view, and 0 puts it back into the master view.
        roomExtension("fullScreenType", 1);
        assertEquals(View.VISIBLE, room.findViewById(R.id.landSpace_view).getVisibility());
        assertTrue(fullScreen.getChildAt(0) instanceof AVChatSurfaceViewRenderer);

        roomExtension("fullScreenType", 0);
        assertEquals(View.GONE, room.findViewById(R.id.landSpace_view).getVisibility());
        assertTrue(((ViewGroup) room.findViewById(R.id.master_video_layout)).getChildAt(0) instanceof AVChatSurfaceViewRenderer);
    }

    @Test
    public void tabsSwitchAndShowAnotherStudentsHand() {
        Activity room = enter(false, null);
        PagerSlidingTabStrip tabs = room.findViewById(R.id.chat_room_tabs);
        // The strip's first child holds one view per tab, so child 1 is the second tab.
        ViewGroup tabViews = (ViewGroup) tabs.getChildAt(0);
        assertTrue(AppHost.texts(room).containsAll(Arrays.asList("讨论", "成员")));

        host.click(tabViews.getChildAt(1));
        assertEquals(1, ((android.support.v4.view.ViewPager) room.findViewById(R.id.chat_room_viewpager)).getCurrentItem());
        assertTrue(tabViews.getChildAt(1).isSelected());

        // The same command and category as a hand raise, sent by the teacher and naming another
        // student in accounts, must light the new-item indicator on the second tab.
        NIMClient.getService(MsgService.class).receiveCustomNotification(TEACHER,
                "{\"command\":1,\"category\":2,\"classId\":\"" + ROOM + "\",\"accounts\":[\"stu_li\"]}");
        host.settle();
        assertEquals(View.VISIBLE, tabViews.getChildAt(1).findViewById(R.id.tab_new_indicator).getVisibility());
    }

    @Test
    public void leavingAsksReleasesTheMicAndCloses() {
        Activity room = enter(false, null);
        host.click(room.findViewById(R.id.video_portrait_hands_btn));
        teacher(6, null);

        // Back asks for confirmation. Confirming must take the student out of the queue joined via
        // command 6 and out of the AV room, and close the activity.
        host.back();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        host.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        assertTrue(room.isDestroyed());
        assertFalse(queue().containsKey(ME));
        assertNull(av.getJoinedRoom());
    }

    @Test
    public void kickOutCloses() {
        Activity room = enter(false, null);
        // Kicking this student out of the room must end the activity.
        rooms.kickOut(ROOM, ME);
        host.settle();
        assertTrue(room.isDestroyed());
    }

    @Test
    public void lostLinkToTheRoomShowsOffline() {
        enter(false, null);
        // A broken network status on the room must show the offline notice.
        rooms.setOnlineStatus(ROOM, StatusCode.NET_BROKEN);
        host.settle();
        assertEquals("网络已断开", dialogText());
    }

    private Activity enter(boolean audit, String url) {
        // Every entry uses the same title, opening time and lesson count; only audit and url
        // differ between tests.
        ChatRoomActivity.start(RuntimeEnvironment.getApplication(), ROOM, ROOM, audit, url, "19:00", "三年级数学", "3/12课时");
        Activity room = host.settle();
        assertTrue(room instanceof ChatRoomActivity);
        return room;
    }

    private void teacher(int command, String questionInfo) {
        NIMClient.getService(MsgService.class).receiveCustomNotification(TEACHER, "{\"command\":" + command
                + ",\"classId\":\"" + ROOM + "\"" + (questionInfo == null ? "" : ",\"questionInfo\":" + questionInfo) + "}");
        // Settles so the activity has handled the notice before the caller asserts.
        host.settle();
    }

    private void roomExtension(String key, Object value) {
        Map<String, Object> changes = new HashMap<>();
        changes.put(key, value);
        // Sends only this one key as the change.
        rooms.updateRoomExtension(ROOM, changes);
        host.settle();
    }

    private static List<CustomNotification> sent() {
        return NIMClient.getService(MsgService.class).getSentCustomNotifications();
    }

    private static JSONObject assertCommand(int command, int category) {
        List<CustomNotification> sent = sent();
        // The latest outgoing notice; this throws IndexOutOfBoundsException if nothing was sent.
        CustomNotification last = sent.get(sent.size() - 1);
        // Each student command must be addressed to the teacher and name the room as classId.
        assertEquals(TEACHER, last.getSessionId());
        JSONObject json = JSON.parseObject(last.getContent());
        assertEquals(command, json.getIntValue("command"));
        assertEquals(category, json.getIntValue("category"));
        assertEquals(ROOM, json.getString("classId"));
        return json;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Notice dialogs put their text in tvShow; a latest dialog without that view makes this
        // throw.
        return ((TextView) dialog.findViewById(R.id.tvShow)).getText().toString();
    }

    private Map<String, String> queue() {
        final Map<String, String> queue = new HashMap<>();
        // The callback fills the map, so host.settle below must run before returning. A failure
        // leaves the map empty, and containsKey then reads as absent.
        rooms.fetchQueue(ROOM).setCallback(new RequestCallback<List<Entry<String, String>>>() {
            @Override
            public void onSuccess(List<Entry<String, String>> entries) {
                for (Entry<String, String> e : entries) {
                    queue.put(e.key, e.value);
                }
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        host.settle();
        return queue;
    }
}
