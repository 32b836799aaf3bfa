/*
 * Two tabs under the chat room, each tying a tab index, a ReminderId and a title string;
 * fromReminderId maps a reminder id back to its tab.
 */
package braralix.plugin.education.fragment.tab;

import braralix.plugin.R;
import braralix.plugin.im.ui.tab.reminder.ReminderId;

/**
 * 聊天室下方的标签：讨论和成员（成员标签显示举手提醒）
 */
public enum ChatRoomTab {
    CHAT_ROOM_MESSAGE(0, ReminderId.SESSION, R.string.chat_room_tab_message),
    ONLINE_PEOPLE(1, ReminderId.CONTACT, R.string.chat_room_tab_member);

    public final int tabIndex;

    public final int reminderId;

    public final int resId;

    ChatRoomTab(int tabIndex, int reminderId, int resId) {
        this.tabIndex = tabIndex;
        this.reminderId = reminderId;
        this.resId = resId;
    }

    /**
     * Linear search in declaration order; returns null for a reminder id no tab uses.
     */
    public static ChatRoomTab fromReminderId(int reminderId) {
        for (ChatRoomTab value : ChatRoomTab.values()) {
            if (value.reminderId == reminderId) {
                return value;
            }
        }
        return null;
    }
}
