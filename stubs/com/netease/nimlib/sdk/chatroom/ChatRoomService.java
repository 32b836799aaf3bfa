/* Stand-in for the NetEase IM SDK (com.netease.nimlib), not the real SDK: called members only, state kept in memory. */
package com.netease.nimlib.sdk.chatroom;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Future;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.util.Entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chat rooms kept in memory. The teacher's side makes a room (createRoom) and changes it
 * (updateRoomExtension, kickOut, setOnlineStatus); the logged-in account enters and leaves it, and
 * every room has a queue of keys and values. The room's notices reach the message observers.
 */
public class ChatRoomService {
    public final ChatRoomServiceObserver observer = new ChatRoomServiceObserver();
    private final Map<String, Room> rooms = new HashMap<>();

    private static class Room {
        ChatRoomInfo info;
        final Set<String> members = new LinkedHashSet<>();
        final Map<String, String> queue = new LinkedHashMap<>();
    }

    /** The teacher's side: makes (or makes again, empty) a room with its creator and extension. */
    public synchronized void createRoom(String roomId, String creator, Map<String, Object> extension) {
        Room room = new Room();
        room.info = new ChatRoomInfo(roomId, creator, extension);
        rooms.put(roomId, room);
    }

    /**
     * 404 for a room nobody made, 1000 when not logged in. The room's notice of the new member
     * follows the answer, as the server sends it.
     */
    public synchronized AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        final Room room = rooms.get(data.getRoomId());
        LoginInfo login = NIMClient.getService(AuthService.class).getLoginInfo();
        if (room == null) {
            return Future.failed(404);
        }
        if (login == null) {
            return Future.failed(1000);
        }
        final String account = login.getAccount();
        room.members.add(account);
        final Future<EnterChatRoomResultData> answer = Future.success(new EnterChatRoomResultData(room.info));
        return new AbortableFuture<EnterChatRoomResultData>() {
            @Override
            public void setCallback(RequestCallback<EnterChatRoomResultData> callback) {
                answer.setCallback(callback);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        notice(room.info.getRoomId(), NotificationType.ChatRoomMemberIn, account, null);
                    }
                });
            }

            @Override
            public boolean abort() {
                return answer.abort();
            }
        };
    }

    public synchronized void exitChatRoom(String roomId) {
        Room room = rooms.get(roomId);
        LoginInfo login = NIMClient.getService(AuthService.class).getLoginInfo();
        if (room != null && login != null && room.members.remove(login.getAccount())) {
            notice(roomId, NotificationType.ChatRoomMemberExit, login.getAccount(), null);
        }
    }

    public synchronized InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? Future.<ChatRoomInfo>failed(404) : Future.success(room.info);
    }

    /** Takes the key's entry out of the queue; 404 when the room or the key isn't there. */
    public synchronized InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        Room room = rooms.get(roomId);
        if (room == null || !room.queue.containsKey(key)) {
            return Future.failed(404);
        }
        return Future.success(new Entry<>(key, room.queue.remove(key)));
    }

    public synchronized InvocationFuture<Void> updateQueue(String roomId, String key, String value) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return Future.failed(404);
        }
        room.queue.put(key, value);
        return Future.success(null);
    }

    public synchronized InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return Future.failed(404);
        }
        List<Entry<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : room.queue.entrySet()) {
            list.add(new Entry<>(e.getKey(), e.getValue()));
        }
        return Future.success(list);
    }

    /** The teacher's side: changes the room's extension and tells the room what changed. */
    public synchronized void updateRoomExtension(String roomId, Map<String, Object> changes) {
        rooms.get(roomId).info.getExtension().putAll(changes);
        notice(roomId, NotificationType.ChatRoomInfoUpdated, null, new HashMap<>(changes));
    }

    /** The teacher's side: puts an account out of the room; the logged-in one hears of it. */
    public synchronized void kickOut(String roomId, String account) {
        rooms.get(roomId).members.remove(account);
        LoginInfo login = NIMClient.getService(AuthService.class).getLoginInfo();
        if (login != null && account.equals(login.getAccount())) {
            observer.kickOut.deliver(new ChatRoomKickOutEvent(roomId));
        }
    }

    /** The network's side: this device's link to the room changes. */
    public void setOnlineStatus(String roomId, StatusCode status) {
        observer.status.deliver(new ChatRoomStatusChangeData(status, roomId));
    }

    private void notice(String roomId, NotificationType type, String target, Map<String, Object> extension) {
        List<String> targets = target == null ? Collections.<String>emptyList() : Collections.singletonList(target);
        ChatRoomMessage message = new Notice(new ChatRoomNotificationAttachment(type, targets, extension));
        observer.messages.deliver(Collections.singletonList(message));
    }

    private static class Notice implements ChatRoomMessage {
        final MsgAttachment attachment;

        Notice(MsgAttachment attachment) {
            this.attachment = attachment;
        }

        public MsgAttachment getAttachment() { return attachment; }
    }
}
