/*
 * Plain holder of one schedule row's text, type codes, comment fields, room and stream strings,
 * and flags. Two int constants, 0x00 and 0x01, are defined alongside the fields.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class ScheduleItemData {
    public String mClassName;
    public String mSubDescription;
    public String mTimeClock;
    public String mTimeStartClock;
    public String mClassTotal;
    public String mTimeDate;
    public String mOnlineTxt;
    public int mClassType;
    public int mLessonType;
    public String mKsPercent;
    public String commentContent;
    public String commentSimple;
    public String commentTags;
    public int commentSeq;

    public boolean isVisitor;

    public boolean isClickable;

    public String mRoomId;

    public String rtmpPullUrl;

    public String playBackInfo;

    public boolean mOnlineStatus;

    public static final int FEATURE_LESSON = 0x00;

    public static final int PASSED_LESSON = 0x01;

    public int commentEvaluation ;
}
