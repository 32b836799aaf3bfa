/*
 * Plain holder of public fields for one teacher record, with no methods and no checks. It groups
 * nested objects: one TeacherDefaultAddress, one TeacherDescription, one TeacherCertifInfo and a
 * list of TeacherMedias. TeacherResultData carries it as its data field. Birthday is a long while
 * overallStatusPassTime is a String, so the two time-like values need different handling.
 */
package com.netease.lbsservices.teacher.helper.present.entity.teacherResult;

import java.util.List;

public class TeacherData {

    public List<String> addressList;
    public String contactPhone;
    public TeacherDefaultAddress defaultAddress;
    public long birthday;
    public int gender;
    public String hashid;
    public String nickName;
    public String overallStatusReason;
    public String superImage;
    public int superImageWHRatio;
    public String overallStatusPassTime;
    public String realName;
    public int category;

    public int id;
    public TeacherDescription description;
    public List<TeacherMedias> medias;
    public String categoryName;

    public String seniority;
    public TeacherCertifInfo certifInfo;
    public int subject;
    public String subjectName;
    public String tags;
    public int trialClass;
    public int overallStatus;
    public boolean display;
    public String introduction;
    public String avatarUrl;
    public String publishedTimeNote;
    public int publishedTime;
}
