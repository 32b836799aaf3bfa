/*
 * Gives serializable, cloneable subclasses a toJson method that turns their fields into JSON with
 * a new Gson instance.
 */
package com.netease.lbsservices.teacher.common.base.json;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * <b>描述：</b> Json基类<br>
 */
public class JsonBase implements Serializable, Cloneable {
    /**
     * 转化成json字符串
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
