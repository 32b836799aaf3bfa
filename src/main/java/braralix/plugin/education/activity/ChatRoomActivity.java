/*
 * Hosts a live class room. onCreate takes ChatRoomFragment from the layout, subscribes to this
 * room's link status and kick-out, starts GSensor and asks the chat-room service to enter the room
 * named by the intent. On success the room info and intent extras set up the fragment's video and
 * list panel; on failure or exception a toast shows and the activity finishes. After that, back
 * presses, orientation changes, link status and kick-outs are passed to the fragment, and
 * onDestroy removes the observers and stops the sensor.
 */
package braralix.plugin.education.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.Map;

import braralix.plugin.R;
import braralix.plugin.education.fragment.ChatRoomFragment;
import braralix.plugin.share.GSensor;
import braralix.plugin.share.ToastUtil;

/**
 * The live-class screen: enters the chat room, then hands the room to ChatRoomFragment (video and
 * lists). It passes on back, the room's link status and kick-out, and turns the screen as the
 * accelerometer (GSensor) or the full-screen buttons ask.
 */
public class ChatRoomActivity extends FragmentActivity implements GSensor.IGSensor {
    /**
     * Keys written by start and read back in onCreate and enterRoom.
     */
    public static final String EXTRA_ROOM_ID = "ROOM_ID";
    public static final String EXTRA_CLASS_ID = "CLASS_ID";
    public static final String EXTRA_AUDIT = "AUDIT";
    public static final String EXTRA_PULL_URL = "PULL_URL";
    public static final String EXTRA_TIME = "TIME";
    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_DESC = "DESC";

    public interface VideoOrientationListener {
        void onLandscapeShow(Map<String, Object> ext);

        void onPortraitShow(Map<String, Object> ext);

        void handleOrientation(Context context, int currentOrientation);
    }

    private ChatRoomFragment fragment;

    private String roomId;

    /**
     * Null until entering succeeds or setRoomInfo is called; the status observer and
     * onConfigurationChanged check it.
     */
    private ChatRoomInfo roomInfo;

    public static void start(Context context, String roomId, String classId, boolean isAudit, String rtmpPullUrl,
                             String time, String title, String desc) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        intent.putExtra(EXTRA_AUDIT, isAudit);
        intent.putExtra(EXTRA_PULL_URL, rtmpPullUrl);
        intent.putExtra(EXTRA_TIME, time);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DESC, desc);
        // Starting from a non-activity context needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_room_activity);
        // The fragment is declared in the layout, so it exists once setContentView returns; every
        // forwarding call below relies on it.
        fragment = (ChatRoomFragment) getSupportFragmentManager().findFragmentById(R.id.chat_room_fragment);
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        // Registered before entering. Status events that arrive while roomInfo is still null are
        // dropped; kick-outs are not.
        registerObservers(true);
        GSensor.init(getApplicationContext()).start(this, this);
        enterRoom();
    }

    private void enterRoom() {
        NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(roomId)).setCallback(
                new RequestCallback<EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(EnterChatRoomResultData result) {
                        Intent intent = getIntent();
                        roomInfo = result.getRoomInfo();
                        // Extras are read from getIntent() only when entry succeeds; the pull URL
                        // goes in the last argument.
                        fragment.initLiveVideo(roomInfo, roomId, intent.getStringExtra(EXTRA_CLASS_ID),
                                intent.getBooleanExtra(EXTRA_AUDIT, false), null, intent.getStringExtra(EXTRA_TIME),
                                intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESC),
                                intent.getStringExtra(EXTRA_PULL_URL));
                        fragment.initChatRoomListPanel(roomInfo);
                    }

                    @Override
                    public void onFailed(int code) {
                        // The failure code is appended to the message; both failure paths finish
                        // the activity.
                        onEnterFailed("进入房间失败：" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        onEnterFailed("进入房间失败");
                    }
                });
    }

    private void onEnterFailed(String text) {
        ToastUtil.makeText(this, text, Toast.LENGTH_SHORT).show();
        finish();
    }

    public void setRoomInfo(ChatRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity by itself; the fragment
        // decides.
        fragment.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Before entry completes the fragment gets a null extension map.
        Map<String, Object> ext = roomInfo != null ? roomInfo.getExtension() : null;
        // Every orientation other than landscape, including undefined, is treated as portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fragment.onLandscapeShow(ext);
        } else {
            fragment.onPortraitShow(ext);
        }
    }

    @Override
    public void handleSetRequestedOrientation(int orientation) {
        // Orientation requests from GSensor go to the fragment, which decides what to do with
        // them.
        fragment.handleOrientation(this, orientation);
    }

    @Override
    public boolean isHandleOrientationChange() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Passing false with the same observer instances removes them.
        registerObservers(false);
        GSensor.init(getApplicationContext()).stop(this);
        super.onDestroy();
    }

    private void registerObservers(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
    }

    private Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData data) {
            // Events for other rooms are ignored. LOGINED maps to true and any other status to
            // false.
            if (data.roomId.equals(roomId) && roomInfo != null) {
                fragment.onOnlineStatusChanged(data.status == StatusCode.LOGINED);
            }
        }
    };

    private Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent event) {
            // Matches on room id only, so a kick-out is passed on even before entry has completed.
            if (event.getRoomId().equals(roomId)) {
                fragment.onKickOut();
            }
        }
    };
}
