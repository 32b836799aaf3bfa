package braralix.plugin.im.ui.tab.reminder;

/**
 * 未读消息条目ID
 */
public class ReminderId {

    /**
     * 非法不显示 ID
     */
    public final static int INVALID = -1;

    /**
     * 会话列表 ID
     */
    public final static int SESSION = 0;


    /**
     * 联系人列表 ID
     */

    public final static int CONTACT = 2;

}
