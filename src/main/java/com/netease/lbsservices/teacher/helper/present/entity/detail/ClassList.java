/*
 * Plain data holder for one class session inside a course detail, listed by the detail Data class,
 * with stream pull and push URLs, channel and chartRoom ids, timing counters and location.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

/**
 * 课程相关课程列表详情
 */

public class ClassList {
    public int id;
    public String hashid;
    public String name;
    public String iconUrl;
    public String description;
    public String courseName;
    public String scheduleName;
    public int lesson;
    public String lessonName;
    public boolean online;
    public String rtmpPullUrl;
    public String hlsPullUrl;
    public String httpPullUrl;
    public String pushUrl;
    public String channelId;
    public String chartRoomId;
    public int totalClass;
    public int lessonIndex;
    public int duration;
    public String teachingWare;
    public boolean trialClass;
    public boolean hasPassword;
    public String actualStartedAt;
    public int maxStudent;
    public int classType;//课程类型
    public int teacher;
    public int schedule;
    public boolean noTeachingWare;
    public String startAt;
    public int remainingTime;
    /**
     * Location is held as integer lon and lat plus a text locationDesc, the same shape as the
     * schedule address entities.
     */
    public int lon;
    public int lat;
    public String locationDesc;
}
