/*
 * One instance for the process, created at class load; its constructor subscribes to custom
 * notifications and chat-room messages and never unsubscribes. Per-room raised hands and speaking
 * permission live in maps keyed by room id, created on first access and dropped by clearRoomCache.
 * Custom notifications are parsed as teacher commands, update HomeWorkCache for homework, and are
 * passed to MeetingControlObservers. Chat-room notification messages go to
 * RoomInfoChangedObservers, or per target account to RoomMemberChangedObservers. Queue calls go
 * straight through to the chat-room service.
 */
package braralix.plugin.education.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.util.Entry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import braralix.plugin.education.model.QuestionInfo;
import braralix.plugin.education.module.MeetingOptCommand;

import user.common.data.UserCache;

/**
 * 聊天室成员状态：每个房间的举手和发言权限，麦序队列（key 为帐号，值 "1" 为开麦），
 * 老师的自定义通知（MeetingOptCommand 指令）转为 MeetingControlObserver 回调，
 * 聊天室的成员进出和房间信息更新通知转给对应的观察者。
 */
public class ChatRoomMemberCache {
    /**
     * Built when the class is first loaded, so the constructor's observer registration happens
     * then.
     */
    private static final ChatRoomMemberCache instance = new ChatRoomMemberCache();

    /**
     * Room id to accounts with a raised hand; the LinkedHashSet keeps raise order and collapses
     * duplicates.
     */
    private final Map<String, Set<String>> handsUpMembers = new HashMap<>();

    /**
     * Room id to accounts allowed to speak, in grant order; getImageMap numbers them.
     */
    private final Map<String, Set<String>> permissionMembers = new HashMap<>();

    private final List<MeetingControlObserver> meetingControlObservers = new ArrayList<>();

    private final List<RoomMemberChangedObserver> roomMemberChangedObservers = new ArrayList<>();

    private final List<RoomInfoChangedObserver> roomInfoChangedObservers = new ArrayList<>();

    public static ChatRoomMemberCache getInstance() {
        return instance;
    }

    private ChatRoomMemberCache() {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(roomMessageObserver, true);
    }

    public void saveMemberHandsUpDown(String roomId, String account, boolean up) {
        if (up) {
            // Both branches create the room's set; removing an absent account does nothing.
            members(handsUpMembers, roomId).add(account);
        } else {
            members(handsUpMembers, roomId).remove(account);
        }
    }

    public void saveMyHandsUpDown(String roomId, boolean up) {
        saveMemberHandsUpDown(roomId, UserCache.getAccount(), up);
    }

    public boolean isMyHandsUp(String roomId) {
        return members(handsUpMembers, roomId).contains(UserCache.getAccount());
    }

    public void savePermissionMemberbyId(String roomId, String account) {
        members(permissionMembers, roomId).add(account);
    }

    public void removePermissionMem(String roomId, String account) {
        members(permissionMembers, roomId).remove(account);
    }

    public boolean hasPermission(String roomId, String account) {
        return members(permissionMembers, roomId).contains(account);
    }

    /**
     * 有发言权限的成员按获得权限的顺序编号，即各路视频画面
     */
    public Map<Integer, String> getImageMap(String roomId) {
        Map<Integer, String> map = new LinkedHashMap<>();
        for (String account : members(permissionMembers, roomId)) {
            map.put(map.size(), account);
        }
        return map;
    }

    public void pollChatRoomQueue(String roomId, String key, RequestCallback<Entry<String, String>> callback) {
        NIMClient.getService(ChatRoomService.class).pollQueue(roomId, key).setCallback(callback);
    }

    public void updateChatRoomQueue(String roomId, String key, String value, RequestCallback<Void> callback) {
        NIMClient.getService(ChatRoomService.class).updateQueue(roomId, key, value).setCallback(callback);
    }

    public void clearRoomCache(String roomId) {
        handsUpMembers.remove(roomId);
        permissionMembers.remove(roomId);
        // Clears the whole homework cache, not just this room's.
        HomeWorkCache.getInstance().clear();
    }

    public void registerMeetingControlObserver(MeetingControlObserver observer, boolean register) {
        register(meetingControlObservers, observer, register);
    }

    public void registerRoomMemberChangedObserver(RoomMemberChangedObserver observer, boolean register) {
        register(roomMemberChangedObservers, observer, register);
    }

    public void registerRoomInfoChangedObserver(RoomInfoChangedObserver observer, boolean register) {
        register(roomInfoChangedObservers, observer, register);
    }

    /**
     * Remove-then-add means an observer is listed at most once; registering again moves it to the
     * end, and unregistering an absent one does nothing.
     */
    private static <T> void register(List<T> observers, T observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    /**
     * Reads create an empty set too, so a room gets a map entry even on a plain lookup.
     */
    private static Set<String> members(Map<String, Set<String>> map, String roomId) {
        Set<String> set = map.get(roomId);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(roomId, set);
        }
        return set;
    }

    /**
     * 老师的指令：{"command":..,"category":..,"classId":..,"accounts":[..],"questionInfo":{..}}，
     * classId 作为房间号交给观察者。举手/放下指的是 accounts 中的第一位（没有则是发送者）。
     */
    private Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            // Content that is not a JSON object fails the parse. A missing command reads as 0.
            JSONObject json = JSON.parseObject(notification.getContent());
            String roomId = json.getString("classId");
            int command = json.getIntValue("command");
            MeetingOptCommand.printStateToString(command);
            JSONArray array = json.getJSONArray("accounts");
            List<String> accounts = array == null ? null : array.toJavaList(String.class);
            // Example: accounts ["s1","s2"] targets "s1"; a missing or empty array targets the
            // sender.
            String account = accounts != null && !accounts.isEmpty() ? accounts.get(0) : notification.getFromAccount();
            QuestionInfo info = json.getObject("questionInfo", QuestionInfo.class);
            MeetingOptCommand opt = MeetingOptCommand.statusOfValue(command);
            // HomeWorkCache is updated before any observer is called, so observers see the new
            // state.
            if (opt == MeetingOptCommand.HOMEWORK_RESPONSE_ARRIVAL) {
                HomeWorkCache.getInstance().saveWork(info);
            } else if (opt == MeetingOptCommand.HOMEWORK_RESPONSE_END) {
                HomeWorkCache.getInstance().clear();
            }
            // Iterates a copy so observers may register or unregister during the callback.
            // Commands without a case reach no observer.
            for (MeetingControlObserver observer : new ArrayList<>(meetingControlObservers)) {
                switch (opt) {
                    case SPEAK_REQUEST_NEED:
                        observer.onHandsUp(roomId, account);
                        break;
                    case SPEAK_REQUEST_CANCEL:
                        observer.onHandsDown(roomId, account);
                        break;
                    case SPEAK_RESPONSE_ACCEPT:
                        observer.onSpeakAccept(roomId);
                        break;
                    case SPEAK_RESPONSE_REJECT:
                        observer.onSpeakReject(roomId);
                        break;
                    case INVITE_RESPONSE_ASK:
                        observer.onInviteAsk(roomId);
                        break;
                    case SWIPE_RESPONSE_FORCE:
                        observer.onSwipeForce(roomId);
                        break;
                    case QUIET_RESPONSE_OPEN:
                        observer.onQuietOpen(roomId);
                        break;
                    case QUIET_RESPONSE_CLOSE:
                        observer.onQuietClose(roomId);
                        break;
                    case HOMEWORK_RESPONSE_ARRIVAL:
                    case HOMEWORK_RESPONSE_END:
                        // Both homework commands share this callback; the raw command tells them
                        // apart.
                        observer.onHomeWorkArrival(roomId, accounts, info, command);
                        break;
                    case CLASS_STATUS_START:
                        observer.onClassStart(roomId);
                        break;
                    case CLASS_STATUS_ING:
                        observer.onClassIng(roomId);
                        break;
                    case CLASS_STATUS_END:
                        observer.onClassEnd(roomId);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private Observer<List<ChatRoomMessage>> roomMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            for (ChatRoomMessage message : messages) {
                // Only notification attachments matter; plain chat messages are skipped.
                if (!(message.getAttachment() instanceof ChatRoomNotificationAttachment)) {
                    continue;
                }
                ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
                if (attachment.getType() == NotificationType.ChatRoomInfoUpdated) {
                    for (RoomInfoChangedObserver observer : new ArrayList<>(roomInfoChangedObservers)) {
                        observer.onRoomInfoUpdate(message);
                    }
                    continue;
                }
                // Each target becomes a ChatRoomMember with only the account set. Notification
                // types other than member in or exit build members but call no observer.
                for (String account : attachment.getTargets()) {
                    ChatRoomMember member = new ChatRoomMember();
                    member.setAccount(account);
                    for (RoomMemberChangedObserver observer : new ArrayList<>(roomMemberChangedObservers)) {
                        if (attachment.getType() == NotificationType.ChatRoomMemberIn) {
                            observer.onRoomMemberIn(member);
                        } else if (attachment.getType() == NotificationType.ChatRoomMemberExit) {
                            observer.onRoomMemberExit(member);
                        }
                    }
                }
            }
        }
    };

    public interface MeetingControlObserver {
        void onSpeakAccept(String roomId);

        void onSpeakReject(String roomId);

        void onInviteAsk(String roomId);

        void onQuietOpen(String roomId);

        void onQuietClose(String roomId);

        void onSwipeForce(String roomId);

        void onPermissionResponse(String roomId, List<String> accounts);

        void onSendMyPermission(String roomId, String toAccount);

        void onSaveMemberPermission(String roomId, List<String> accounts);

        void onHandsUp(String roomId, String account);

        void onHandsDown(String roomId, String account);

        void onStatusNotify(String roomId, List<String> accounts);

        void onHomeWorkArrival(String roomId, List<String> accounts, QuestionInfo info, int notifyType);

        void onClassStart(String roomId);

        void onClassIng(String roomId);

        void onClassEnd(String roomId);
    }

    public interface RoomMemberChangedObserver {
        void onRoomMemberIn(ChatRoomMember member);

        void onRoomMemberExit(ChatRoomMember member);
    }

    public interface RoomInfoChangedObserver {
        void onRoomInfoUpdate(IMMessage message);
    }
}
