/*
 * Runs the classroom screen in one of two modes. In audit mode the student watches the class as a
 * pulled live stream in an NEVideoView. Otherwise the student joins the class's audio/video room
 * through AVChatManager and sees the room creator's video in a surface renderer. initLiveVideo
 * stores the room details, registers the observer set for the chosen mode, builds the player or
 * joins the room, and fills both control boxes; initChatRoomListPanel separately wires the tab
 * pager. Callbacks from ChatRoomMemberCache then move the microphone between speaking and audience
 * roles, mute it, switch full screen and react to class status. isAudit selects which observers
 * are registered and later unregistered in onDestroy, which also leaves the room and clears the
 * room cache.
 */
package braralix.plugin.education.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.rts.RTSCallback;
import com.netease.nimlib.sdk.rts.RTSManager2;
import com.netease.nimlib.sdk.util.Entry;

import java.util.List;
import java.util.Map;

import braralix.plugin.R;
import braralix.plugin.base.ui.TFragment;
import braralix.plugin.base.util.log.LogUtil;
import braralix.plugin.education.activity.ChatRoomActivity;
import braralix.plugin.education.adapter.ChatRoomTabPagerAdapter;
import braralix.plugin.education.fragment.tab.ChatRoomTab;
import braralix.plugin.education.helper.ChatRoomMemberCache;
import braralix.plugin.education.helper.HomeWorkCache;
import braralix.plugin.education.model.QuestionInfo;
import braralix.plugin.education.module.FullScreenType;
import braralix.plugin.education.module.MeetingOptCommand;
import braralix.plugin.education.util.NonScrollViewPager;
import braralix.plugin.education.widget.LandscapeControlBox;
import braralix.plugin.education.widget.PortraitControlBox;
import braralix.plugin.im.ui.dialog.EasyAlertDialogHelper;
import braralix.plugin.im.ui.tab.FadeInOutPageTransformer;
import braralix.plugin.im.ui.tab.PagerSlidingTabStrip;
import braralix.plugin.im.ui.tab.reminder.ReminderId;
import braralix.plugin.im.ui.tab.reminder.ReminderItem;
import braralix.plugin.player.media.NEVideoView;
import braralix.plugin.player.receiver.NEPhoneCallStateObserver;
import braralix.plugin.player.receiver.NEScreenStateObserver;
import braralix.plugin.player.receiver.Observer;
import braralix.plugin.share.DebugLog;
import braralix.plugin.share.GSensor;
import braralix.plugin.share.ScreenUtil;
import braralix.plugin.share.StatusDialog;
import braralix.plugin.share.ToastUtil;

import user.common.data.UserCache;

public class ChatRoomFragment extends TFragment implements ViewPager.OnPageChangeListener, AVChatStateObserver, ChatRoomActivity.VideoOrientationListener {

    private final String TAG = "ChatRoomFragment";

    /**
     * Surface renderer for the room creator's video. Null means no master video is shown:
     * onMasterJoin builds one only while this is null, and onClassEnd nulls it again.
     */
    AVChatSurfaceViewRenderer masterRender;

    private FrameLayout videoLayout;

    private ViewGroup fullScreenView;

    private ViewGroup fullScreenLayout;

    /**
     * Current visibility of the control bar. Each tap on the video area flips it, and the new
     * value goes to whichever control box matches the device orientation.
     */
    private boolean isBackLayoutShow = true;

    private View mBackActionBtn;

    /**
     * Taken from roomInfo in initLiveVideo. While it is null, onDestroy skips leaving the room,
     * and checkRoom treats the fragment as not yet in a room.
     */
    private String roomId;

    private TextView mPortraitClassNameTv;

    private TextView mLandscapeClassNameTv;

    private TextView mTimeTv;

    /**
     * Non-full-screen container for the main video. It holds either the stream player in audit
     * mode or the master renderer otherwise.
     */
    private ViewGroup masterVideoLayout;

    // 直播流服务对象
    private NEVideoView mNeVideoView;

    /**
     * Set once the user confirms leaving or is kicked out. onStop and onResume check it so they
     * stop pausing and restoring the stream while the activity finishes.
     */
    private boolean mBackPressed;

    private LandscapeControlBox mLandscapeControlBox;

    private PortraitControlBox mPortraitControlBox;

    private TextView mDescTv;

    /**
     * Starts as the initLiveVideo argument, but is replaced by the room extension's "classId" when
     * that entry is a String.
     */
    private String classId;

    /**
     * True in stream-watching mode. It decides which observers registerObservers adds and removes,
     * and which video path the full-screen switching moves.
     */
    private boolean isAudit;

    private String mClassTitle;

    private PagerSlidingTabStrip tabs;

    private NonScrollViewPager viewPager;

    private ChatRoomTabPagerAdapter adapter;

    private ChatRoomInfo roomInfo;

    private AVChatCameraCapturer videoCapturer;

    /**
     * Last scroll state reported by the ViewPager. selectPage tells the adapter about a page only
     * while this equals SCROLL_STATE_IDLE.
     */
    private int scrollState;

    /**
     * Created only when audit-mode observers are registered, and nulled when they are
     * unregistered.
     */
    private NEScreenStateObserver mScreenStateObserver;
    // 是否息屏
    private boolean isScreenOff;
    // 是否进入后台
    private boolean isBackground;

    /**
     * Created in createParamLocal during initLiveVideo; the control callbacks show their status
     * text through it.
     */
    private StatusDialog mStatusDialog;

    /**
     * Host activity, cast to ChatRoomActivity in onAttach. It is used for finishing, for toasts
     * and for setting the requested orientation.
     */
    private Activity activity;

    /**
     * Handles classroom control commands relayed by ChatRoomMemberCache. It is registered only in
     * the non-audit path, so stream watchers never get these commands.
     */
    ChatRoomMemberCache.MeetingControlObserver meetingControlObserver = new ChatRoomMemberCache.MeetingControlObserver() {

        @Override
        public void onSpeakAccept(String roomID) {
            // checkRoom returns true only while roomId is empty, so the negation opens the mic
            // only after initLiveVideo has stored a room id.
            if (!checkRoom(roomID)) {
                voiceOpen(true);
            }
        }

        @Override
        public void onSpeakReject(String roomID) {
            // A refused speak request removes the own account from the current room's permission
            // list before the refusal is shown.
            ChatRoomMemberCache.getInstance().removePermissionMem(roomId, UserCache.getAccount());
            mStatusDialog.show(getString(R.string.notify_status_speak_refuse));
        }

        @Override
        public void onInviteAsk(String roomID) {
            if (!checkRoom(roomID)) {
                voiceOpen(true);
            }
        }

        /**
         * 开启静音
         * @param roomID
         */
        @Override
        public void onQuietOpen(String roomID) {
            quietOpen(true);
        }

        /**
         * 关闭静音
         * @param roomID
         */
        @Override
        public void onQuietClose(String roomID) {
            quietClose(true);
        }

        @Override
        public void onSwipeForce(String roomID) {
            // A forced swipe off the mic runs the full voiceClose path with a toast, so the hand
            // state, permission and queue entry are all cleared, not just the audio.
            voiceClose(true);
        }

        @Override
        public void onPermissionResponse(String roomId, List<String> accounts) {

        }

        @Override
        public void onSendMyPermission(String roomID, String toAccount) {

        }

        @Override
        public void onSaveMemberPermission(String roomID, List<String> accounts) {

        }

        @Override
        public void onHandsUp(String roomID, String account) {
            if (!checkRoom(roomID)) {
                // Records the raised hand for the given account in the room cache, then lights the
                // indicator on the tab mapped to ReminderId.CONTACT.
                ChatRoomMemberCache.getInstance().saveMemberHandsUpDown(roomId, account, true);
                onTabChange(true);
            }
        }

        @Override
        public void onHandsDown(String roomID, String account) {

        }

        @Override
        public void onStatusNotify(String roomID, List<String> accounts) {

        }

        @Override
        public void onHomeWorkArrival(String roomID, List<String> accounts, QuestionInfo info, int notifyType) {
            // Orientation comes from GSensor. In portrait only the HOMEWORK_RESPONSE_ARRIVAL type
            // produces a "portrait does not support answering" toast and every other type is
            // dropped. In landscape every type goes to the landscape box.
            boolean portrait = GSensor.init(getContext().getApplicationContext()).isPortrait();
            if (portrait) {
                if (notifyType == MeetingOptCommand.HOMEWORK_RESPONSE_ARRIVAL.getValue()) {
                    ToastUtil.makeText(getContext(), "竖屏不支持答题", Toast.LENGTH_SHORT).show();
                }
            } else {
                mLandscapeControlBox.onHomeWorkArrival(notifyType, info);
            }
        }

        @Override
        public void onClassStart(String roomID) {
            mStatusDialog.show("开始上课");
        }

        @Override
        public void onClassIng(String roomID) {
            mStatusDialog.show("上课中");
            // "Class in progress" joins the AV room again through startVideoRoom, so a student who
            // entered before class started gets connected.
            startVideoRoom();
        }

        @Override
        public void onClassEnd(String roomID) {
            mStatusDialog.show("下课了");
            // Clearing the container and nulling masterRender lets the next onMasterJoin build a
            // fresh renderer. voiceClose(false) then returns the user to the audience role without
            // a toast.
            masterVideoLayout.removeAllViews();
            masterRender = null;
            voiceClose(false);
        }
    };

    /**
     * Handles member entry, but only when the member is the own account; any other account's entry
     * and every exit are ignored.
     */
    ChatRoomMemberCache.RoomMemberChangedObserver roomMemberChangedObserver = new ChatRoomMemberCache.RoomMemberChangedObserver() {
        @Override
        public void onRoomMemberIn(ChatRoomMember member) {
            if (member.getAccount().equals(UserCache.getAccount())) {
                // 读取聊天室状态
                ChatRoomMemberCache.getInstance().pollChatRoomQueue(roomId, UserCache.getAccount(), new RequestCallback<Entry<String, String>>() {
                    @Override
                    public void onSuccess(Entry<String, String> param) {
                        // "1" is the value voiceOpen writes into the queue, so it restores
                        // speaking; any other non-null value closes the mic. A null value, a
                        // failure or an exception leaves the mic as it is.
                        if (param.value != null) {
                            if ("1".equals(param.value)) {
                                DebugLog.i(TAG, "onRoomMemberIn读取聊天室状态 voice_on");
                                // The mic is reopened without a toast, and checkForMuteState can
                                // then mute it again when the room extension has classMute set to
                                // 1.
                                voiceOpen(false);
                                // 检查是否需要静音
                                checkForMuteState();
                            } else {
                                DebugLog.i(TAG, "onRoomMemberIn读取聊天室状态 voice_off");
                                voiceClose(false);
                            }
                        }
                    }
                    @Override
                    public void onFailed(int code) {
                    }
                    @Override
                    public void onException(Throwable exception) {
                    }
                });
                // 当user进入聊天室
                onLiveStatusPresent();
                // Runs right after the queue poll is issued, not after its result. The class
                // status and class name therefore come from the roomInfo already held.
                onUpdateClassName();
            }
        }

        @Override
        public void onRoomMemberExit(ChatRoomMember member) {

        }
    };

    /**
     * Handles room-info notifications by casting the message attachment to a chat room
     * notification. Its extension map is handed to switchFullScreen, where only the
     * "fullScreenType" key has any effect.
     */
    ChatRoomMemberCache.RoomInfoChangedObserver roomInfoChangedObserver = new ChatRoomMemberCache.RoomInfoChangedObserver() {
        @Override
        public void onRoomInfoUpdate(IMMessage message) {
            ChatRoomNotificationAttachment messageAttachment = (ChatRoomNotificationAttachment) message.getAttachment();
            if (messageAttachment != null && messageAttachment.getExtension() != null) {
                Map<String, Object> ext = messageAttachment.getExtension();
                switchFullScreen(ext);
            }
        }
    };

    // 电话状态改变观察者
    Observer<Integer> localPhoneObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer phoneState) {
            // Phone state 0 resumes the stream and 1 stops it; any other value is ignored. A null
            // player is skipped, and this observer is registered only in audit mode.
            if (phoneState.intValue() == 0) {
                if (mNeVideoView != null) {
                    mNeVideoView.restorePlayWithCall();
                }
            } else if (phoneState.intValue() == 1) {
                if (mNeVideoView != null) {
                    mNeVideoView.stopPlayWithCall();
                }
            }
        }
    };

    // 息屏/亮屏状态改变观察者
    Observer<NEScreenStateObserver.ScreenStateEnum> screenStateObserver = new Observer<NEScreenStateObserver.ScreenStateEnum>() {
        @Override
        public void onEvent(NEScreenStateObserver.ScreenStateEnum screenState) {
            // Screen on resumes playback only if the screen had been off. Screen off pauses
            // playback unless onStop already paused it, as tracked by isBackground, so the player
            // is never paused twice.
            if (screenState == NEScreenStateObserver.ScreenStateEnum.SCREEN_ON) {
                if (isScreenOff) {
                    // 恢复前台播放
                    mNeVideoView.restorePlayWithForeground();
                }
                isScreenOff = false;
            } else if (screenState == NEScreenStateObserver.ScreenStateEnum.SCREEN_OFF) {
                isScreenOff = true;
                if (!isBackground) {
                    mNeVideoView.stopPlayWithBackground();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment framework attaches the view to the
        // container.
        return inflater.inflate(R.layout.chat_room_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews looks up views inside the fragment's layout, so it has to run after
        // onCreateView has produced that layout.
        findViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes ChatRoomActivity a required host; any other activity throws
        // ClassCastException here.
        activity = (ChatRoomActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a real return (not leaving, screen on) restores the stream onStop paused and
        // clears isBackground.
        if (!mBackPressed && !isScreenOff && isBackground) {
            mNeVideoView.restorePlayWithForeground();
            isBackground = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the isAudit value stored by initLiveVideo, so the same observer set
        // that was registered is removed.
        registerObservers(isAudit, false);
        if (mNeVideoView != null) {
            mNeVideoView.destroy();
        }
        // A null roomId means initLiveVideo never ran, so there is no room to exit and no cache to
        // clear.
        if (roomId != null) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
            clearChatRoom();
        }
    }

    public void onBackPressed() {
        // Does not finish directly; it shows the leave confirmation dialog, and finishing happens
        // only in its OK action.
        logoutChatRoom();
    }

    /**
     * 被踢出后立即重置状态
     */
    public void onKickOut() {
        LogUtil.d(TAG, "chat room do kick out");
        // Set before finish so that onStop, which runs while finishing, does not mark the stream
        // as merely backgrounded.
        mBackPressed = true;
        activity.finish();
    }

    private void logoutChatRoom() {
        // 退出聊天室
        EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {

            @Override
            public void doCancelAction() {
            }

            @Override
            public void doOkAction() {
                // The OK action stops the camera preview and video, then releases the own queue
                // entry with no callback. Once mBackPressed is set the activity finishes, and
                // onDestroy does the remaining room cleanup.
                AVChatManager.getInstance().stopVideoPreview();
                AVChatManager.getInstance().disableVideo();
                // 释放公麦
                ChatRoomMemberCache.getInstance().pollChatRoomQueue(roomId, UserCache.getAccount(), null);
                mBackPressed = true;
                activity.finish();
            }
        };
        // The dialog can be cancelled, and its cancel action does nothing, so the user stays in
        // the room.
        EasyAlertDialogHelper.createOkCancelDiolag(activity, null,
                getString(R.string.logout_confirm), getString(R.string.leave),
                getString(R.string.cancel), true, listener).show();
    }

    /**
     * 清除聊天室缓存
     */
    private void clearChatRoom() {
        LogUtil.d(TAG, "chat room do clear");
        // Leaves the AV room, turns off RTC and leaves the RTS session under the same roomId. The
        // callbacks only log, so later steps do not wait for the leave to finish.
        AVChatManager.getInstance().leaveRoom2(roomId, new AVChatCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                LogUtil.d(TAG, "leave channel success");
            }

            @Override
            public void onFailed(int i) {
                LogUtil.d(TAG, "leave channel failed, code:" + i);
            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
        // Called right after the leave request is issued, not from its success callback.
        AVChatManager.getInstance().disableRtc();

        RTSManager2.getInstance().leaveSession(roomId, new RTSCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                LogUtil.d(TAG, "leave rts session success");
            }

            @Override
            public void onFailed(int i) {
                LogUtil.d(TAG, "leave rts session failed, code:" + i);
            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
        // The room cache is cleared immediately, even while the asynchronous leaves may still be
        // in progress.
        ChatRoomMemberCache.getInstance().clearRoomCache(roomId);
    }

    private void findViews() {
        // Both control boxes are looked up here, and each later call picks one of them by the
        // GSensor orientation.
        videoLayout = (FrameLayout) findView(R.id.video_view_layout);
        fullScreenView = (ViewGroup) findView(R.id.full_screen_view);
        fullScreenLayout = (ViewGroup) findView(R.id.landSpace_view);
        mLandscapeControlBox = (LandscapeControlBox) findView(R.id.video_landscape_box);
        mPortraitControlBox = (PortraitControlBox) findView(R.id.video_portrait_box);
        // 类目标题
        mPortraitClassNameTv = (TextView) findView(R.id.chat_room_class_category);
        mLandscapeClassNameTv = (TextView) findView(R.id.portrait_class_category_tv);
        // 开放时间
        mTimeTv = (TextView) findView(R.id.portrait_open_time);
        // 描述标题
        mDescTv = (TextView) findView(R.id.chat_room_class_schedule);
        // 点击视频区域切换控制栏显示
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on every tap: with the initial true, the first tap hides the
                // control bar and the second shows it again.
                if (isBackLayoutShow) {
                    isBackLayoutShow = false;
                } else {
                    isBackLayoutShow = true;
                }
                toggleUIBox(isBackLayoutShow);
            }
        });
        masterVideoLayout = (ViewGroup) findView(R.id.master_video_layout);
        mBackActionBtn = findView(R.id.back_arrow);
        // The back arrow goes through onBackPressed, so it shows the same confirmation dialog
        // instead of finishing at once.
        mBackActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tabs = (PagerSlidingTabStrip) findView(R.id.chat_room_tabs);
        viewPager = (NonScrollViewPager) findView(R.id.chat_room_viewpager);
    }

    // 初始化直播：旁听时拉流播放，否则加入音视频房间
    public void initLiveVideo(ChatRoomInfo roomInfo, String channelName, String classId, boolean isAudit, String shareUrl,
                              String time, String title, String desc, String rtmp) {
        // Every field read by the observers and helpers is stored before registerObservers runs,
        // so a callback arriving early still sees roomInfo and roomId.
        this.roomInfo = roomInfo;
        this.roomId = roomInfo.getRoomId();
        this.classId = classId;
        this.isAudit = isAudit;
        this.mClassTitle = title;

        // The room extension overrides the passed classId only when its "classId" value is a
        // String; any other type keeps the argument.
        if (roomInfo.getExtension() != null
                && roomInfo.getExtension().containsKey("classId")
                && roomInfo.getExtension().get("classId") instanceof String) {
            this.classId = (String) roomInfo.getExtension().get("classId");
        }
        // 注册监听
        registerObservers(isAudit, true);
        // 动态和静态
        if (isAudit) {
            initStaticRoom(rtmp);
        } else {
            initDynamicRoom();
        }
        // Runs after the room setup. It creates the status dialog and hands room info to both
        // control boxes, so later callbacks can show status and either orientation is ready.
        createParamLocal();
        // The time argument is followed by a fixed "open, please wait" text.
        mTimeTv.setText(time + "开放 请耐心等待");
        mPortraitClassNameTv.setText(mClassTitle);
        mLandscapeClassNameTv.setText(mClassTitle);
        mDescTv.setText(desc);
        // Only the control box for the current orientation is refreshed here.
        updateUIBox();
    }

    private void initDynamicRoom() {
        // RTC and video are enabled before the capturer is set up and the join starts. The camera
        // capturer is created only once and reused if this runs again.
        AVChatManager.getInstance().enableRtc();
        // 视频相关
        AVChatManager.getInstance().enableVideo();
        if (videoCapturer == null) {
            videoCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
            AVChatManager.getInstance().setupVideoCapturer(videoCapturer);
        }
        // The multi-mode user role is set before startVideoRoom joins, so the join uses it.
        AVChatManager.getInstance().setParameter(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);
        startVideoRoom();
    }

    private void initStaticRoom(String pullUrl) {
        // 直播流初始化
        masterVideoLayout.removeAllViews();
        // The container is emptied first, so the new player is its only child. The player fills
        // the container, gets the pull URL and starts before it is attached.
        mNeVideoView = new NEVideoView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mNeVideoView.setLayoutParams(lp);
        mNeVideoView.setVideoPath(pullUrl);
        mNeVideoView.requestFocus();
        mNeVideoView.start();
        masterVideoLayout.addView(mNeVideoView);
    }

    private void createParamLocal() {
        mStatusDialog = new StatusDialog(getContext());
        // Both boxes get the same room info whatever the orientation, so an orientation switch
        // needs no second setup.
        mLandscapeControlBox.initRoomInfo(roomInfo, classId, isAudit);
        mPortraitControlBox.initRoomInfo(roomInfo, classId, isAudit);
    }

    private void updateUIBox() {
        // GSensor decides the orientation here and in toggleUIBox, rather than the activity's
        // configuration.
        boolean portrait = GSensor.init(getContext().getApplicationContext()).isPortrait();
        if (portrait) {
            mPortraitControlBox.updateUIBox();
        } else {
            mLandscapeControlBox.updateUIBox();
        }
    }

    private void toggleUIBox(boolean show) {
        boolean portrait = GSensor.init(getContext().getApplicationContext()).isPortrait();
        if (portrait) {
            mPortraitControlBox.toggleControlBox(show);
        } else {
            mLandscapeControlBox.toggleControlBox(show);
        }
    }

    /**
     * 网络状态变化通知
     */
    public void onOnlineStatusChanged(boolean isOnline) {
        // The offline notice appears only when going offline, but room info is fetched again in
        // both cases.
        if (!isOnline) {
            mStatusDialog.show(getString(R.string.notify_status_offline));
        }
        NIMClient.getService(ChatRoomService.class).fetchRoomInfo(roomId).setCallback(
                new RequestCallback<ChatRoomInfo>() {

                    @Override
                    public void onSuccess(ChatRoomInfo chatRoomInfo) {
                        // On success the stored roomInfo is replaced before the boxes and the
                        // full-screen button are refreshed, so they read the new extension;
                        // failures keep the old info.
                        roomInfo = chatRoomInfo;
                        saveValueMembers(roomInfo);
                        updateDeskShareUI();
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
    }

    private void saveValueMembers(ChatRoomInfo info) {
        // Needs the adapter created by initChatRoomListPanel. It updates the tab strip and, while
        // the pager is idle, tells the adapter about the current page before pushing the new info
        // to the activity and both boxes.
        onPageSelected(0);
        ((ChatRoomActivity) getActivity()).setRoomInfo(info);
        mLandscapeControlBox.initRoomInfo(info, classId, isAudit);
        mPortraitControlBox.initRoomInfo(info, classId, isAudit);
    }

    /**
     * 注册监听
     */
    private void registerObservers(boolean isAudit, boolean register) {
        // Audit mode watches phone-call and screen state for the stream player. Otherwise it
        // registers for AV chat state, meeting control, member changes and room-info changes; the
        // same flag adds or removes each set.
        if (isAudit) {
            if (register) {
                NEPhoneCallStateObserver.getInstance().observeLocalPhoneObserver(localPhoneObserver, true);
                // A new screen observer is made on each registration and released on
                // unregistration.
                mScreenStateObserver = new NEScreenStateObserver(getContext());
                mScreenStateObserver.observeScreenStateObserver(screenStateObserver, true);
            } else {
                NEPhoneCallStateObserver.getInstance().observeLocalPhoneObserver(localPhoneObserver, false);
                mScreenStateObserver.observeScreenStateObserver(screenStateObserver, false);
                mScreenStateObserver = null;
            }
        } else {
            AVChatManager.getInstance().observeAVChatState(this,register);
            ChatRoomMemberCache.getInstance().registerMeetingControlObserver(meetingControlObserver, register);
            ChatRoomMemberCache.getInstance().registerRoomMemberChangedObserver(roomMemberChangedObserver, register);
            ChatRoomMemberCache.getInstance().registerRoomInfoChangedObserver(roomInfoChangedObserver, register);
        }
    }

    public void startVideoRoom() {
        // Joins the room identified by roomInfo as a video call. On success speaker reporting is
        // turned on; on failure the "class has not started" toast is shown.
        AVChatManager.getInstance().joinRoom2(roomInfo.getRoomId(),
                AVChatType.VIDEO, new AVChatCallback<AVChatData>() {

                    @Override
                    public void onSuccess(AVChatData aVChatData) {
                        LogUtil.d(TAG, "join channel success, extra:" + aVChatData.getExtra());
                        AVChatParameters parameters = new AVChatParameters();
                        parameters.setBoolean(AVChatParameters.KEY_AUDIO_REPORT_SPEAKER, true);
                        AVChatManager.getInstance().setParameters(parameters);
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtil.d(TAG, "join channel failed, code:" + code);
                        Toast.makeText(activity, "未开始上课", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    /**
     * 开麦
     */
    private void voiceOpen(boolean needShowToast) {
        // Opening the mic raises the hand, adds the own account to the permission list, leaves the
        // audience role and unmutes. It then refreshes the visible box and writes "1" to the own
        // queue entry, the value onRoomMemberIn later reads back.
        ChatRoomMemberCache.getInstance().saveMyHandsUpDown(roomId, true);
        ChatRoomMemberCache.getInstance().savePermissionMemberbyId(roomId, UserCache.getAccount());
        AVChatManager.getInstance().enableAudienceRole(false);
        AVChatManager.getInstance().muteLocalAudio(false);
        updateUIBox();
        // 刷新麦序状态
        ChatRoomMemberCache.getInstance().updateChatRoomQueue(roomId, UserCache.getAccount(), "1", null);
        if (needShowToast) {
            mStatusDialog.show(getString(R.string.notify_status_speak));
        }
    }

    /**
     * 关闭静音
     */
    private void quietClose(boolean needShowToast) {
        // Only undoes the audio side; the hand state, permission list and queue entry stay as they
        // are.
        AVChatManager.getInstance().enableAudienceRole(false);
        AVChatManager.getInstance().muteLocalAudio(false);
        if (needShowToast) {
            mStatusDialog.show(getString(R.string.notify_status_mute_close));
        }
        updateUIBox();
    }

    /**
     * 下麦
     */
    private void voiceClose(boolean needShowToast) {
        // Mirror of voiceOpen: hand down, permission removed, audience role on and mic muted. The
        // queue poll then takes the own entry out.
        ChatRoomMemberCache.getInstance().saveMyHandsUpDown(roomId, false);
        ChatRoomMemberCache.getInstance().removePermissionMem(roomId, UserCache.getAccount());
        AVChatManager.getInstance().enableAudienceRole(true);
        AVChatManager.getInstance().muteLocalAudio(true);
        // 刷新麦序状态
        ChatRoomMemberCache.getInstance().pollChatRoomQueue(roomId, UserCache.getAccount(), null);
        if (needShowToast) {
            mStatusDialog.show(getString(R.string.notify_status_swipe_force));
        }
        updateUIBox();
    }

    /**
     * 开启静音
     */
    private void quietOpen(boolean needShowToast) {
        // 需要关闭麦克风
        AVChatManager.getInstance().muteLocalAudio(true);
        // Only mutes the microphone and keeps the speaking role and permission, so quietClose can
        // unmute without asking again.
        if (needShowToast) {
            mStatusDialog.show(getString(R.string.notify_status_mute_open));
        }
        updateUIBox();
    }

    /**
     * 当前房间号为空时返回true
     *
     * @param roomID
     * @return
     */
    private boolean checkRoom(String roomID) {
        // The result depends on the stored roomId alone. Before initLiveVideo, roomId is null,
        // this returns true, and callers that negate it do nothing.
        if (TextUtils.isEmpty(roomId)) {
            return true;
        }
        return false;
    }

    private void onUpdateClassName() {
        // A String "className" in the room extension updates the landscape box and the portrait
        // title; a missing or non-String value leaves both texts unchanged.
        Map<String, Object> ext = roomInfo.getExtension();
        if (ext != null && ext.containsKey("className")) {
            Object typeObj = ext.get("className");
            if (typeObj instanceof String) {
                String title = (String) typeObj;
                if (mLandscapeControlBox != null) {
                    mLandscapeControlBox.updateClassInfo(title);
                }
                mPortraitClassNameTv.setText(title);
            }
        }
    }

    private void onLiveStatusPresent() {
        // Only an Integer "classStatus" equal to 0 shows the master video; other values or types
        // do nothing.
        Map<String, Object> ext = roomInfo.getExtension();
        if (ext != null && ext.containsKey("classStatus")) {
            Object typeObj = ext.get("classStatus");
            if (typeObj instanceof Integer) {
                Integer classState = (Integer) typeObj;
                if (classState == 0) {
                    DebugLog.i(TAG, "onLiveStatusPresent已经上课了");
                    onMasterJoin();
                }
            }
        }
    }

    /**
     * 判断是否需要静音
     * classMute为1时静音
     */
    private void checkForMuteState() {
        // Called after the mic is reopened on room entry. Only an Integer "classMute" equal to 1
        // mutes it again; any other value leaves it open.
        Map<String, Object> ext = roomInfo.getExtension();
        if (ext != null && ext.containsKey("classMute")) {
            Object muteState = ext.get("classMute");
            if (muteState instanceof Integer) {
                int muteStatus = (Integer)muteState;
                if (muteStatus == 1) {
                    DebugLog.i(TAG, "checkForMuteState需要静音");
                    AVChatManager.getInstance().muteLocalAudio(true);
                }
            }
        }
    }

    /**
     * 根据扩展字段切换全屏
     * @param extensionMap
     */
    private void switchFullScreen(Map<String, Object> extensionMap) {
        // Only the CLOSE and OPEN values of FullScreenType switch the layout; any other value, or
        // a map without the key, leaves the layout unchanged.
        if (extensionMap.containsKey("fullScreenType")) {
            int screenType = (int) extensionMap.get("fullScreenType");
            if (screenType == FullScreenType.CLOSE.getValue()) {
                // 先处理关闭状态
                cancelFullScreen();
            } else if (screenType == FullScreenType.OPEN.getValue()) {
                // 再处理开启状态
                doFullScreen();
            }
        }
    }

    public void onTabChange(boolean notify) {
        // ReminderId.CONTACT is mapped to its tab. If no tab has that id, nothing is updated.
        ReminderItem item = new ReminderItem(ReminderId.CONTACT);
        item.setIndicator(notify);
        ChatRoomTab tab = ChatRoomTab.fromReminderId(item.getId());
        if (tab != null) {
            tabs.updateTab(tab.tabIndex, item);
        }
    }

    private void setupPager() {
        // The page count is the number of ChatRoomTab values, and the adapter decides how many
        // offscreen pages are kept. This fragment receives page changes and forwards them to the
        // tab strip.
        adapter = new ChatRoomTabPagerAdapter(getFragmentManager(), activity, viewPager, ChatRoomTab.values().length);
        viewPager.setOffscreenPageLimit(adapter.getCacheCount());
        viewPager.setPageTransformer(true, new FadeInOutPageTransformer());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    private void setupTabs() {
        // Every tab uses the same layout, whatever its position.
        tabs.setOnCustomTabListener(new PagerSlidingTabStrip.OnCustomTabListener() {
            @Override
            public int getTabLayoutResId(int position) {
                return R.layout.chat_room_tab_layout;
            }

            @Override
            public boolean screenAdaptation() {
                return true;
            }
        });
        tabs.setViewPager(viewPager);
        // Clicks and double taps on tabs go straight to the adapter.
        tabs.setOnTabClickListener(adapter);
        tabs.setOnTabDoubleTapListener(adapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Scroll progress goes to both the tab strip and the adapter, with only the page index
        // passed to the adapter.
        adapter.onPageScrolled(position);
    }

    @Override
    public void onPageSelected(int position) {
        tabs.onPageSelected(position);
        selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        tabs.onPageScrollStateChanged(state);
        // The state is stored before selectPage runs. For example, when a swipe settles the state
        // becomes IDLE, and the adapter is told about the item the pager ended on.
        scrollState = state;
        selectPage(viewPager.getCurrentItem());
    }

    private void selectPage(int page) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // Uses the pager's current item, not the argument, so the adapter always gets the page
            // actually shown.
            adapter.onPageSelected(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onTakeSnapshotResult(String s, boolean b, String s1) {

    }

    @Override
    public void onConnectionTypeChanged(int i) {
    }

    @Override
    public void onAVRecordingCompletion(String s, String s1) {

    }

    @Override
    public void onAudioRecordingCompletion(String s) {

    }

    @Override
    public void onLowStorageSpaceWarning(long l) {

    }

    @Override
    public void onFirstVideoFrameAvailable(String s) {
    }

    @Override
    public void onVideoFpsReported(String s, int i) {

    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame avChatVideoFrame, boolean b) {
        return false;
    }

    @Override
    public void onLeaveChannel() {
        // Only logged; all cleanup is done by clearChatRoom.
        LogUtil.d(TAG, "onLeaveChannel");

    }

    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile, int uid) {
        LogUtil.d(TAG, "onJoinedChannel, res:" + code);
        // Any join result code other than 200 is shown to the user in a toast.
        if (code != 200) {
            Toast.makeText(activity, "joined channel:" + code, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUserJoined(String account) {
        // Any user joining, not only the creator, triggers onMasterJoin, which acts only while
        // the master video is not shown.
        onMasterJoin();
        DebugLog.i(TAG, "onUserJoined =" + account);
    }

    @Override
    public void onUserLeave(String account, int event) {
        DebugLog.i(TAG, "onUserLeave =" + account);
    }

    @Override
    public void onProtocolIncompatible(int i) {

    }

    @Override
    public void onDisconnectServer(int i) {

    }

    @Override
    public void onNetworkQuality(String s, int i, AVChatNetworkStats avChatNetworkStats) {

    }

    @Override
    public void onCallEstablished() {

    }

    @Override
    public void onDeviceEvent(int i, String s) {

    }

    @Override
    public void onFirstVideoFrameRendered(String s) {

    }

    @Override
    public void onVideoFrameResolutionChanged(String s, int i, int i1, int i2) {

    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame) {
        return false;
    }

    @Override
    public void onAudioDeviceChanged(int i) {

    }

    @Override
    public void onReportSpeaker(Map<String, Integer> map, int i) {

    }

    @Override
    public void onAudioMixingEvent(int i) {

    }

    @Override
    public void onSessionStats(AVChatSessionStats avChatSessionStats) {

    }

    @Override
    public void onLiveEvent(int i) {

    }

    // 视频展示
    private void onMasterJoin() {
        // The master renderer is kept only once its setup succeeds, so repeated onUserJoined or
        // class-status calls do nothing while it is shown; class end drops it for the next class.
        // It is bound to the room creator's video with mode 2.
        if (masterRender == null) {
            masterRender = new AVChatSurfaceViewRenderer(getActivity());
            boolean isSetup = setupMasterRender(2);
            DebugLog.i(TAG, "isSetup =" + isSetup);
            // When setup succeeds the renderer is attached and the full-screen button is updated
            // from the room extension.
            if (isSetup && masterRender != null) {
                DebugLog.i(TAG, "isSetup =" + isSetup);
                addIntoMasterPreviewLayout(masterRender);
                // 更新UI
                updateDeskShareUI();
            } else {
                masterRender = null;
            }
        }
    }

    private void updateDeskShareUI() {
        // A "fullScreenType" of CLOSE hides the portrait full-screen button and OPEN shows it;
        // other values leave it unchanged.
        Map<String, Object> ext = roomInfo.getExtension();
        if (ext != null && ext.containsKey("fullScreenType")) {
            int value = (int) ext.get("fullScreenType");
            // 是否显示全屏按钮
            if (value == FullScreenType.CLOSE.getValue()) {
                mPortraitControlBox.setFullScreenImage(View.GONE);
            } else if (value == FullScreenType.OPEN.getValue()) {
                mPortraitControlBox.setFullScreenImage(View.VISIBLE);
            }
        }
    }

    /**
     * Binds the room creator's video to masterRender with the given mode. An exception is logged
     * and reported as false, just like a failed setup.
     */
    private boolean setupMasterRender(int showMode) {
        boolean isSetup = false;
        try {
            isSetup = AVChatManager.getInstance().setupRemoteVideoRender(roomInfo.getCreator(),
                    masterRender, false, showMode);
        } catch (Exception e) {
            LogUtil.e(TAG, "set up video render error:" + e.getMessage());
            e.printStackTrace();
        }
        return isSetup;
    }

    private void addIntoMasterPreviewLayout(SurfaceView surfaceView) {
        // A view can have only one parent, so the renderer is detached from any old container
        // before it is added. It is then drawn as a media overlay above other surfaces.
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        masterVideoLayout.addView(surfaceView);
        surfaceView.setZOrderMediaOverlay(true);
    }

    /**
     * Shows the landscape container, then moves the active video into the full-screen view: the
     * stream player in audit mode, otherwise the master renderer.
     */
    private void doFullScreen() {
        // 先切换到该显示的layout
        fullScreenLayout.setVisibility(View.VISIBLE);
        if (isAudit) {
            if (mNeVideoView != null) {
                if (mNeVideoView.getParent() != null) {
                    ((ViewGroup) mNeVideoView.getParent()).removeView(mNeVideoView);
                }
                // The stream is stopped before the move and resumed after it, so playback
                // continues inside the new parent.
                mNeVideoView.stopPlayWithBackground();
                // 移除所有View
                fullScreenView.removeAllViews();
                // 再增加直播流View进去
                fullScreenView.addView(mNeVideoView);
                mNeVideoView.restorePlayWithForeground();
            }
        } else {
            // A renderer is created here if none exists, so full screen can start before
            // onMasterJoin has shown the creator.
            if (masterRender == null) {
                masterRender = new AVChatSurfaceViewRenderer(getActivity());
            }
            if (masterRender.getParent() != null) {
                ((ViewGroup) masterRender.getParent()).removeView(masterRender);
            }
            // 加入到新的layout
            setupMasterRender(0);
            fullScreenView.addView(masterRender);
            masterRender.setZOrderMediaOverlay(true);
        }
    }

    /**
     * Mirror of doFullScreen. It hides the landscape container and puts the video back into
     * masterVideoLayout, and the renderer is moved back with mode 2 instead of 0. In non-audit
     * mode nothing moves when no renderer exists.
     */
    private void cancelFullScreen() {
        // 先切换到该显示的layout
        fullScreenLayout.setVisibility(View.GONE);
        if (isAudit) {
            if (mNeVideoView != null) {
                if (mNeVideoView.getParent() != null) {
                    ((ViewGroup) mNeVideoView.getParent()).removeView(mNeVideoView);
                }
                mNeVideoView.stopPlayWithBackground();
                // 先移除原有View
                masterVideoLayout.removeAllViews();
                // 再增加直播流View进去
                masterVideoLayout.addView(mNeVideoView);
                mNeVideoView.restorePlayWithForeground();
            }
        } else {
            if (masterRender != null) {
                if (masterRender.getParent() != null) {
                    ((ViewGroup) masterRender.getParent()).removeView(masterRender);
                }
                // 加入到新的layout
                setupMasterRender(2);
                addIntoMasterPreviewLayout(masterRender);
                showView();
            }
        }
    }

    private void showView() {
        // For each entry in the room's image map a renderer is created and bound to the local
        // camera when the value is the own account, or to that remote account otherwise.
        Map<Integer, String> videoRenderMap = ChatRoomMemberCache.getInstance().getImageMap(roomId);
        if (videoRenderMap != null) {
            for (Map.Entry<Integer, String> entryMap : videoRenderMap.entrySet()) {
                AVChatSurfaceViewRenderer view = new AVChatSurfaceViewRenderer(getActivity());
                if (UserCache.getAccount().equals(entryMap.getValue())) {
                    AVChatManager.getInstance().setupLocalVideoRender(view, false, 2);
                } else {
                    AVChatManager.getInstance().setupRemoteVideoRender(entryMap.getValue(), view, false, 2);
                }
            }
        }
    }

    /**
     * Landscape entry goes full screen, hides the back arrow and shows the landscape controls. Any
     * pending homework is handed to the landscape box at once as a HOMEWORK_RESPONSE_ARRIVAL.
     */
    @Override
    public void onLandscapeShow(Map<String, Object> ext) {
        doFullScreen();
        mBackActionBtn.setVisibility(View.INVISIBLE);
        mLandscapeControlBox.toggleControlBox(true);
        mLandscapeControlBox.switchHandsUpLayout();
        if (HomeWorkCache.getInstance().hasWorkToDo()) {
            // 横屏有题目就立即显示
            QuestionInfo info = HomeWorkCache.getInstance().readWorkContent();
            mLandscapeControlBox.onHomeWorkArrival(MeetingOptCommand.HOMEWORK_RESPONSE_ARRIVAL.getValue(), info);
        }
    }

    /**
     * Portrait entry leaves full screen and restores the back arrow and portrait controls. Pending
     * homework produces only a "portrait does not support answering" toast.
     */
    @Override
    public void onPortraitShow(Map<String, Object> ext) {
        cancelFullScreen();
        mBackActionBtn.setVisibility(View.VISIBLE);
        mPortraitControlBox.toggleControlBox(true);
        mPortraitControlBox.switchHandsUpLayout();
        if (HomeWorkCache.getInstance().hasWorkToDo()) {
            ToastUtil.makeText(getContext(), "竖屏不支持答题", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleOrientation(Context context, int currentOrientation) {
        // In either orientation the given currentOrientation value is applied to the activity.
        if (ScreenUtil.isPortrait(context)) {
            this.activity.setRequestedOrientation(currentOrientation);
        } else if (!ScreenUtil.isPortrait(context)) {
            this.activity.setRequestedOrientation(currentOrientation);
        }
    }

    public void initChatRoomListPanel(ChatRoomInfo roomInfo) {
        // The pager is built before the tabs because setupTabs hands the new adapter and pager to
        // the tab strip. scrollState starts at 0, which is SCROLL_STATE_IDLE, so selectPage(0)
        // tells the adapter about the current item right away.
        setupPager();
        setupTabs();
        selectPage(0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the foreground pauses the stream and marks isBackground so onResume can restore
        // it. This is skipped when leaving for good, when the screen-off handler already paused
        // it, or when there is no player outside audit mode.
        if (!mBackPressed && !isScreenOff && mNeVideoView != null) {
            mNeVideoView.stopPlayWithBackground();
            isBackground = true;
        }
    }
}
