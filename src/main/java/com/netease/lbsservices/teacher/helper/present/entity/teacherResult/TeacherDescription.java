/*
 * Holds an int id and five text fields; TeacherData embeds it as description.
 */
package com.netease.lbsservices.teacher.helper.present.entity.teacherResult;

public class TeacherDescription {

    public int id;
    public String honors;
    public String learningExp;
    public String successCase;
    public String teachingExperience;
    public String teachingStyle;

}
