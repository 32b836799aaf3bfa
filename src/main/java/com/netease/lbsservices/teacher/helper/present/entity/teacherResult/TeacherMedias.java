/*
 * Package-private holder of media fields such as URLs, an int duration and an id; TeacherData
 * keeps a list of these as medias.
 */
package com.netease.lbsservices.teacher.helper.present.entity.teacherResult;

class TeacherMedias {


    public String coverUrl;
    public String date;
    public int duration;
    public int id;
    public String introduction;
    public String mediaUrl;
    public String name;
    public String screenshots;
    public String statusReason;
    public String tag;
    public  String thumbnailUrl;
}
