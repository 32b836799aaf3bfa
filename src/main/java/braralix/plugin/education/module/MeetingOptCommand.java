/*
 * Maps the integer codes of class-room notifications to named constants. The constants cover
 * speak, invite and mute actions, homework and class-status events, and notification categories,
 * all in one shared value space. Senders put getValue() in a notification, and receivers turn a
 * code back into a constant with statusOfValue. printStateToString writes a debug line naming a
 * speak, invite or mute action. Where codes repeat, decoding depends on declaration order.
 */
package braralix.plugin.education.module;

import braralix.plugin.share.DebugLog;

public enum MeetingOptCommand {
    /**
     * NONE is what statusOfValue returns for an unknown code. CATEGORY_UNDEFINE carries the same
     * -1, so statusOfValue(-1) also yields NONE.
     */
    NONE(-1),

    SPEAK_REQUEST_NEED(1),      //请麦指令
    SPEAK_REQUEST_CANCEL(2),      //取麦指令
    SPEAK_RESPONSE_ACCEPT(6),  //同意请麦
    SPEAK_RESPONSE_REJECT(7),   //拒绝请麦
    INVITE_RESPONSE_ASK(8),      //教师邀请连麦--老师发送，学生接收
    INVITE_REQUEST_ACCEPT(4),   //同意邀请上麦
    INVITE_REQUEST_REJECT(5),   //拒绝邀请上麦
    SWIPE_RESPONSE_FORCE(9),    //老师踢掉学生下麦
    QUIET_RESPONSE_OPEN(14),     //老师禁止学生音频
    QUIET_RESPONSE_CLOSE(15),    //老师允许学生音频
    AGREEALL_RESPONSE_FORCE(10), //老师同意所有上麦请求
    REJECTALL_RESPONSE_FORCE(11),//老师拒绝所有上麦请求
    INVITEALL_RESPONSE_FORCE(12),//老师邀请所有学生上麦
    SWIPEALL_RESPONSE_FORCE(13), //老师把所有学生下麦
    MUTEALL_RESPONSE_OPEN(16),   //老师禁止所有学生音频
    MUTEALL_RESPONSE_CLOSE(17),  //老师开启所有学生的音频

    HOMEWORK_RESPONSE_ARRIVAL(18),  //答题开启
    HOMEWORK_RESPONSE_END (19),  //答题结束
    HOMEWORK_REQUEST_SUBMIT(20),  //提交答案

    CLASS_STATUS_START(21),  //课堂开始
    CLASS_STATUS_ING(22),  //课堂进行中
    CLASS_STATUS_END(23),  //课堂结束

    /**
     * Category codes reuse command values: 1, 2 and 4 also belong to SPEAK_REQUEST_NEED,
     * SPEAK_REQUEST_CANCEL and INVITE_REQUEST_ACCEPT, and only 3 is unique. Decoding one of these
     * categories through statusOfValue therefore gives back the command constant.
     */
    CATEGORY_UNDEFINE(-1),  //未定义
    CATEGORY_STATUS(1),  //课堂状态
    CATEGORY_SPEAK(2),  //语音
    CATEGORY_MUTE(3),  //禁音
    CATEGORY_HOMEWORK(4); //答题卡

    /**
     * Code carried in notifications, assigned only by the constructor.
     */
    private int value;

    MeetingOptCommand(int value) {
        this.value = value;
    }

    /**
     * Scans the constants in declaration order and returns the first one whose value matches.
     * Commands are declared before categories, so statusOfValue(2) returns SPEAK_REQUEST_CANCEL
     * and never CATEGORY_SPEAK. statusOfValue(3) returns CATEGORY_MUTE, and 99 returns NONE.
     */
    public static MeetingOptCommand statusOfValue(int status) {
        for (MeetingOptCommand e : MeetingOptCommand.values()) {
            if (e.getValue() == status) {
                return e;
            }
        }
        return NONE;
    }

    /**
     * Logs under the tag opt_debug a description for codes 1, 2 and 4 to 17. Code 3 and the
     * homework and class-status codes 18 to 23 fall through to the undefined line.
     */
    public static void printStateToString(int state) {
        if (state == SPEAK_REQUEST_NEED.getValue()) {
            DebugLog.i("opt_debug", "parse printStateToString 学生请麦");
        } else if (state == SPEAK_REQUEST_CANCEL.getValue()) {
            DebugLog.i("opt_debug", "parse printStateToString 学生取麦");
        } else if (state == SPEAK_RESPONSE_ACCEPT.getValue()) {
            DebugLog.i("opt_debug", "parse printStateToString 老师同意请麦要求");
        } else if (state == SPEAK_RESPONSE_REJECT.getValue()) {
            DebugLog.i("opt_debug", "parse printStateToString 老师拒绝请麦要求");
        } else if (state == MeetingOptCommand.INVITE_RESPONSE_ASK.getValue()) {
            DebugLog.i("opt_debug", "parse printStateToString 老师邀请上麦");
        } else if (state == INVITE_REQUEST_ACCEPT.getValue()) {
            DebugLog.i("opt_debug", "parse printStateToString 学生同意上麦");
        } else if (state == INVITE_REQUEST_REJECT.getValue()) {
            DebugLog.i("opt_debug", "parse printStateToString 学生拒绝上麦");
        } else if (state == SWIPE_RESPONSE_FORCE.getValue()) {
            DebugLog.i("opt_debug", "parse printStateToString 老师踢学生下麦");
        } else if (state == QUIET_RESPONSE_OPEN.getValue()) {
            DebugLog.i("opt_debug", "parse printStateToString 老师打开静音");
        } else if (state == QUIET_RESPONSE_CLOSE.getValue()) {
            DebugLog.i("opt_debug", "parse printStateToString 老师取消静音");
        } else if (state == AGREEALL_RESPONSE_FORCE.getValue()) {
            DebugLog.i("opt_debug", "parse printStateToString 老师同意所有请求");
        } else if (state == REJECTALL_RESPONSE_FORCE.getValue()) {
            DebugLog.i("opt_debug", "parse printStateToString 老师决绝所有请求");
        } else if (state == INVITEALL_RESPONSE_FORCE.getValue()) {
            DebugLog.i("opt_debug", "parse printStateToString 老师邀请所有上麦");
        } else if (state == SWIPEALL_RESPONSE_FORCE.getValue()) {
            DebugLog.i("opt_debug", "parse printStateToString 老师踢出所有学生下麦");
        } else if (state == MUTEALL_RESPONSE_OPEN.getValue()) {
            DebugLog.i("opt_debug", "parse printStateToString 老师请所有学生静音");
        } else if (state == MUTEALL_RESPONSE_CLOSE.getValue()) {
            DebugLog.i("opt_debug", "parse printStateToString 老师取消所有学生静音");
        } else {
            DebugLog.i("opt_debug", "parse printStateToString  undefined");
        }
    }

    public int getValue() {
        return value;
    }
}
