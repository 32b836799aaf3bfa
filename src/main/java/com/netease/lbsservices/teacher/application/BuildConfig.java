package com.netease.lbsservices.teacher.application;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
