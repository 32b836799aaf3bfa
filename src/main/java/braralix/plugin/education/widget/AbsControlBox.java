/*
 * Abstract frame-layout base for the class-room control overlays, holding the room, class and
 * audit state that subclasses read. initRoomInfo must run before speakRequestCancel or
 * switchHandsUpLayout, since both use mRoomId and the room creator. speakRequestCancel toggles the
 * student's raised hand: it sends a speak notification to the creator and records the new flag in
 * ChatRoomMemberCache. switchHandsUpLayout reads that flag and the speak permission to pick the
 * hand button's text and icon. Subclasses supply updateUIBox and toggleControlBox.
 */
package braralix.plugin.education.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;

import braralix.plugin.R;
import braralix.plugin.education.helper.ChatRoomMemberCache;
import braralix.plugin.education.helper.MsgHelper;
import braralix.plugin.education.module.MeetingOptCommand;
import braralix.plugin.share.DisplayUtil;
import braralix.plugin.share.StatusDialog;

import user.common.data.UserCache;

public abstract class AbsControlBox extends FrameLayout {
    /**
     * Field initializers run after the FrameLayout constructor, so getContext() already returns
     * the context passed to it.
     */
    protected Context mContext = this.getContext();
    protected StatusDialog mStatusDialog;
    protected ChatRoomInfo mRoomInfo;
    protected String mRoomId;
    protected String mClassId;
    protected boolean mIsAudit;

    public AbsControlBox(@NonNull Context context) {
        super(context);
        // Each constructor builds the dialog that subclasses use for status messages, such as the
        // audit refusal.
        mStatusDialog = new StatusDialog.Builder(this.getContext()).build();
    }

    public AbsControlBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mStatusDialog = new StatusDialog.Builder(this.getContext()).build();
    }

    /**
     * roomInfo must be non-null, because its room id is read here at once. Its creator later
     * becomes the recipient of every speak notification.
     */
    public void initRoomInfo(ChatRoomInfo roomInfo, String classId, boolean isAudit) {
        mRoomInfo = roomInfo;
        mClassId = classId;
        mIsAudit = isAudit;
        mRoomId = roomInfo.getRoomId();
    }


    public abstract void updateUIBox();

    public abstract void toggleControlBox(boolean flag);

    /**
     * Permission is checked before the hand flag, so a member who may already speak sends
     * SPEAK_REQUEST_CANCEL even when the flag is down. Only when neither holds is
     * SPEAK_REQUEST_NEED sent and the flag raised. The cache is written in the same call, not
     * after any reply to the notification.
     */
    public void speakRequestCancel() {
        if (ChatRoomMemberCache.getInstance().hasPermission(mRoomId, UserCache.getAccount())) {
            //已有发言权限，取消请麦
            MsgHelper.getInstance().sendP2PCustomNotification(mClassId,
                    MeetingOptCommand.SPEAK_REQUEST_CANCEL.getValue(),
                    MeetingOptCommand.CATEGORY_SPEAK.getValue(),
                    mRoomInfo.getCreator(),
                    null,
                    null);

            //更新自己的容器状态
            ChatRoomMemberCache.getInstance()
                    .saveMyHandsUpDown(mRoomId, false);

        } else if (ChatRoomMemberCache.getInstance().isMyHandsUp(mRoomId)) {
            //已经举手，取消请麦
            MsgHelper.getInstance().sendP2PCustomNotification(mClassId,
                    MeetingOptCommand.SPEAK_REQUEST_CANCEL.getValue(),
                    MeetingOptCommand.CATEGORY_SPEAK.getValue(),
                    mRoomInfo.getCreator(),
                    null,
                    null);

            //更新自己的容器状态
            ChatRoomMemberCache.getInstance()
                    .saveMyHandsUpDown(mRoomId, false);
        } else {
            //发起请麦
            MsgHelper.getInstance().sendP2PCustomNotification(mClassId,
                    MeetingOptCommand.SPEAK_REQUEST_NEED.getValue(),
                    MeetingOptCommand.CATEGORY_SPEAK.getValue(),
                    mRoomInfo.getCreator(),
                    null,
                    null);
            //更新自己的容器状态
            ChatRoomMemberCache.getInstance()
                    .saveMyHandsUpDown(mRoomId, true);
        }
    }

    /**
     * setCompoundDrawables draws the drawable with its own bounds, so the bounds are first set to
     * its minimum size. A 6dp gap separates icon and text. Nothing happens if either argument is
     * null.
     */
    private void bindLeftDrawable(TextView textView, Drawable drawable) {
        if (drawable != null && textView != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawablePadding(DisplayUtil.dip2px(this.getContext(), 6.0f));
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Exactly one branch runs. Hand down shows the idle label, even with permission. Hand up
     * without permission shows the waiting label. Hand up with permission shows the allowed label
     * and reuses the waiting icon.
     */
    protected void switchHandsUpLayout(TextView targetView) {
        if (!ChatRoomMemberCache.getInstance().isMyHandsUp(mRoomId)) {
            //初始状态
            targetView.setText(R.string.video_no_hands);
            bindLeftDrawable(targetView, getResources().getDrawable(R.drawable.video_no_hands));

        } else if (ChatRoomMemberCache.getInstance().isMyHandsUp(mRoomId)
                && !ChatRoomMemberCache.getInstance().hasPermission(mRoomId, UserCache.getAccount())) {
            //等待老师允许
            targetView.setText(R.string.video_handing);
            bindLeftDrawable(targetView, getResources().getDrawable(R.drawable.video_handing));
        } else if (ChatRoomMemberCache.getInstance().hasPermission(mRoomId, UserCache.getAccount())) {
            //已经允许
            targetView.setText(R.string.video_handed);
            bindLeftDrawable(targetView, getResources().getDrawable(R.drawable.video_handing));
        }
    }
}
