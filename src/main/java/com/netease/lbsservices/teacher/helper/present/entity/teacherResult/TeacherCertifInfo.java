/*
 * Holds four public int fields and no behavior; TeacherData embeds one as certifInfo.
 */
package com.netease.lbsservices.teacher.helper.present.entity.teacherResult;

public class TeacherCertifInfo {

    public int teaching;
    public int school;
    public int video;
    public int id;
}
