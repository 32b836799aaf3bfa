/*
 * Sends user-behaviour analytics events through the shared DATracker instance, using the
 * event-name constants declared here as tags. Every method is a static pass-through to
 * DATracker.getInstance(). Callers need no setup or call order within this class.
 */
package user.common.hubble;

import com.netease.mobidroid.DATracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Util class which supply some useful method of analyzing the behavior of user
 * when use evaluation
 */

public class UserBehavior {
    /**
     * Event tags, grouped by screen, each meant as the Tag argument of the tracking methods below.
     */
    public static final String REGISTER_ENTER = "register_enter";
    public static final String REGISTER_HINT = "register_hint";
    public static final String REGISTER_CLICKREGISTER = "register_clickregister";
    public static final String REGISTER_WECHAT = "register_wechatclickregister";

    public static final String LINKMAN_ENTER = "linkman_enter";

    public static final String IM_ENTER = "IM_enter";
    public static final String IM_MORE = "IM_more";

    public static final String SYSTEMMES_ENTER= "systemmes_enter";
    public static final String SYSTEMMES_OPERATE = "systemmes_operate";

    // 会话窗口页
    public static final String CHAT_PHOTO = "chat_photo";
    public static final String CHAT_PICTURE = "chat_picture";
    public static final String CHAT_ENTER = "chat_enter";
    public static final String CHAT_VOICE = "chat_voice";
    public static final String CHAT_LOC = "chat_loc";
    public static final String CHAT_MORE = "chat_more";
    public static final String CHAT_TEXT = "chat_text";

    // 会话页设置页
    public static final String CHATSET_ENTER = "chatset_enter";
    public static final String CHATSET_EMPTY = "chatset_empty";
    public static final String CHATSET_DISTURB = "chatset_disturb";
    public static final String CHATSET_BLACKLIST = "chatset_blacklist";

    // 群聊设置
    public static final String groupchatset_enter="groupchatset_enter";
    public static final String GROUPCHATSET_EMPTY="groupchatset_empty";
    public static final String GROUPCHATSET_DISTURB="groupchatset_disturb";


    // 我页面
    public static final String ME_ENTER="me_enter";
    public static final String ME_SETTING = "me_setting";
    public static final String ME_FEEDBACK = "me_feedback";
    public static final String ME_ABOUT = "me_about";
    public static final String ME_LOGOUT = "me_logout";

    // 绑定手机号
    public static final String BIND_PHONE = "bindphonenumber";
    public static final String BIND_PHONE_CLICK = "bindphonenumber_click";


    /**
     * A null attr records the bare event with trackEvent(Tag). Any other map, including an empty
     * one, goes to the two-argument trackEvent with the tag.
     */
    public static void doClickAction(String Tag, Map<String, String> attr) {
        if (attr == null) {
            DATracker.getInstance().trackEvent(Tag);
        } else {
            DATracker.getInstance().trackEvent(Tag, attr);
        }
    }

    /**
     * send expose action
     *
     * @param Tag
     * @param attr
     */
    public static void doExposeAction(String Tag, Map<String, String> attr) {
        if (attr == null) {
            DATracker.getInstance().trackEvent(Tag);
        } else {
            DATracker.getInstance().trackEvent(Tag, attr);
        }
    }

    public static void ClickEvent(String key, String value) {
        // Builds a fresh one-entry map, so every call is recorded under the fixed event name
        // "click" with the caller's pair as its only attribute. For example, ClickEvent("button",
        // "ok") sends event "click" with {button=ok}.
        Map<String, String> attr = new HashMap<String, String>();
        attr.put(key, value);
        DATracker.getInstance().trackEvent("click", attr);
    }

    /**
     * set current location
     *
     * @param latitude
     * @param longitude
     */
    public static void setLocation(double latitude, double longitude) {
        DATracker.getInstance().setLocation(latitude, longitude);
    }

    /**
     * begin timer
     *
     * @param tag
     */
    public static void doTrackTimeAction(String tag) {
        // Starts a tracker timer keyed by tag on the shared instance.
        DATracker.getInstance().trackTimer(tag);
    }
}
