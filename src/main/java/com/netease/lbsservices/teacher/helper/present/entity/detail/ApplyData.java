package com.netease.lbsservices.teacher.helper.present.entity.detail;

/**
 * Answer of an application; status 200 is success, any other carries the reason in message.
 */
public class ApplyData {

    public int status;
    public String message;
}
