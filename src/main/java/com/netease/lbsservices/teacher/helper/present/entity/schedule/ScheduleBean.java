/*
 * Schedule response wrapper: status code, message and one page of schedule Data.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class ScheduleBean {

    public Data data;
    public int status;
    public String message;
}
