/*
 * One scheduled class in a paged schedule list, held in schedule Data.content. It repeats the
 * fields of the detail ClassList and adds status, course, imageUrl, visitor, a timestamp,
 * playBackInfo and the user's own evaluation.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class Content {
        public String actualStartedAt;
        public String channelId;
        public String chartRoomId;
        public int classType;
        public String course;
        public String courseName;
        public String description;
        public int duration;
        public boolean hasPassword;
        public String hashid;
        public String hlsPullUrl;
        public String httpPullUrl;
        public String iconUrl;
        public int id;
        public String imageUrl;
        public int lat;
        public int lesson;
        public int lessonIndex;
        public String lessonName;
        public String locationDesc;
        public int lon;
        public int maxStudent;
        public String name;
        public boolean noTeachingWare;
        public boolean online;
        public String pushUrl;
        public int remainingTime;
        public String rtmpPullUrl;
        public int schedule;
        public String scheduleName;
        public String startAt;
        public int status;
        public int teacher;
        public String teachingWare;
        public int totalClass;
        public boolean trialClass;
        public boolean visitor;
        /**
         * Declared long, unlike the int duration and remainingTime, so values above 2147483647
         * still fit.
         */
        public long currentTimestamp;
        public String playBackInfo;

        /**
         * Nested CommentData holding this user's evaluation: content, score, text, seq and tags.
         */
        public CommentData myEvaluation;
}
