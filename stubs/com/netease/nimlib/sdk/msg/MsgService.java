/* Stand-in for the NetEase IM SDK (com.netease.nimlib), not the real SDK: called members only, state kept in memory. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Future;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Recent conversations and unread counts, kept in memory; messages come in through receive. */
public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_ALL = "all";
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";

    public final MsgServiceObserve observe = new MsgServiceObserve();
    private final Map<String, Contact> contacts = new LinkedHashMap<>();
    private final List<CustomNotification> sentNotifications = new ArrayList<>();
    private MsgAttachmentParser attachmentParser;
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    /**
     * The session type is ignored here, so only the account decides whether `receive` counts a
     * message as unread. The real SDK's setChattingAccount takes the account together with its
     * session type.
     */
    public void setChattingAccount(String account, SessionTypeEnum type) {
        chattingAccount = account;
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (Contact c : contacts.values()) {
            total += c.unread;
        }
        return total;
    }

    /** Newest first. */
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<RecentContact>(contacts.values());
        Collections.reverse(list);
        return Future.success(list);
    }

    public synchronized void deleteRecentContact(RecentContact recent) {
        if (contacts.remove(recent.getContactId()) != null) {
            observe.deleted.deliver(recent);
        }
    }

    /** The server's side: a P2P message from an account arrives (attach: custom JSON or null). */
    public synchronized IMMessage receive(String from, String text, String attach) {
        MsgAttachment attachment = attach != null && attachmentParser != null ? attachmentParser.parse(attach) : null;
        Message m = new Message(text, attachment);
        Contact c = contacts.remove(from);
        if (c == null) {
            c = new Contact(from);
        }
        c.last = m;
        if (!from.equals(chattingAccount) && !MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)) {
            c.unread++;
        }
        contacts.put(from, c);
        observe.incoming.deliver(Collections.<IMMessage>singletonList(m));
        observe.recent.deliver(Collections.<RecentContact>singletonList(c));
        return m;
    }

    /** Sent from the logged-in account (1000 when not logged in); the server's side reads them with getSentCustomNotifications. */
    public synchronized InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        LoginInfo login = NIMClient.getService(AuthService.class).getLoginInfo();
        if (login == null) {
            return Future.failed(1000);
        }
        notification.setFromAccount(login.getAccount());
        sentNotifications.add(notification);
        return Future.success(null);
    }

    public synchronized List<CustomNotification> getSentCustomNotifications() {
        return new ArrayList<>(sentNotifications);
    }

    /** The server's side: a custom notification from an account arrives for this one. */
    public CustomNotification receiveCustomNotification(String from, String content) {
        CustomNotification notification = new CustomNotification();
        notification.setFromAccount(from);
        notification.setSessionId(from);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(content);
        observe.customNotification.deliver(notification);
        return notification;
    }

    private static class Message implements IMMessage {
        final String text;
        final MsgAttachment attachment;
        final long time = System.currentTimeMillis();

        Message(String text, MsgAttachment attachment) {
            this.text = text;
            this.attachment = attachment;
        }

        public MsgAttachment getAttachment() { return attachment; }
    }

    private static class Contact implements RecentContact {
        final String account;
        Message last;
        int unread;

        Contact(String account) {
            this.account = account;
        }

        public String getContactId() { return account; }
        public String getContent() { return last.text; }
        public long getTime() { return last.time; }
        public int getUnreadCount() { return unread; }
    }
}
