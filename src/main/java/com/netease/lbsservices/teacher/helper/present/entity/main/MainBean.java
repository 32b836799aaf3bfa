/*
 * Response wrapper with a status code, message text and a data payload.
 */
package com.netease.lbsservices.teacher.helper.present.entity.main;

public class MainBean {

    public Data data;
    public int status;
    public String message;
}
