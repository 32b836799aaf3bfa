package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

/**
 * Where a successful audit application leads: the lesson's chat room.
 */
public class AuditJumpData {

    public String mRoomId;
    public int mType;
    public String mRtmpPullUrl;
    public String mNo;
    public String mRoomTitle;
}
