/*
 * Wraps an int status, a String message and a TeacherData payload.
 */
package com.netease.lbsservices.teacher.helper.present.entity.userResult;

import com.netease.lbsservices.teacher.helper.present.entity.teacherResult.TeacherData;

public class TeacherResultData {

    public int status;
    public TeacherData data;
    public String message;


}
