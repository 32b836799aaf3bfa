/*
 * Server answer listing subjects, with its status code and message.
 */
package com.netease.lbsservices.teacher.helper.present.entity.label;

import java.util.List;

public class LabelBean {

    public List<Data> data;
    public int status;
    public String message;
}
