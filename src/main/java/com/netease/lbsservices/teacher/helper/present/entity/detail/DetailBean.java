/*
 * Server answer: a status code, a message and one Data payload.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

public class DetailBean {

    public Data data;
    public int status;
    public String message;
}
