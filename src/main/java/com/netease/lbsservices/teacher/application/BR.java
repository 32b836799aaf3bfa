package com.netease.lbsservices.teacher.application;

/**
 * Auto-generated class that describes data binder for given layout files.
 */
public class BR {
    /**
     * Id 0 is the only binding id; it signals that every property changed.
     */
    public static final int _all = 0;
}
