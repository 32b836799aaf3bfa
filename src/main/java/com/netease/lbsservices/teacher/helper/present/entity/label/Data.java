/*
 * Plain holder filled from server JSON: a numeric id and a display name.
 */
package com.netease.lbsservices.teacher.helper.present.entity.label;

/**
 * A subject.
 */
public class Data {
    public int id;
    public String name;
}
