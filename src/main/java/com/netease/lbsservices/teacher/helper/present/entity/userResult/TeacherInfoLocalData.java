/*
 * Small mutable record of a teacher's display data, filled through builder.
 */
package com.netease.lbsservices.teacher.helper.present.entity.userResult;

public class TeacherInfoLocalData {

    public String avatarUrl;
    public String nickName;
    public String description;
    public int gender;

    /**
     * Maps parameters to fields under other names: primaryMediaUrl goes to avatarUrl and
     * introduction goes to description.
     */
    public void builder(String nickName, String primaryMediaUrl, int gender, String introduction) {
        this.nickName = nickName;
        this.avatarUrl = primaryMediaUrl;
        this.gender = gender;
        this.description = introduction;
    }
}
