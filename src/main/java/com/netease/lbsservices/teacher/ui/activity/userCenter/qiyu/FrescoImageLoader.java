package com.netease.lbsservices.teacher.ui.activity.userCenter.qiyu;

import android.content.Context;

import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Image loader handed to the customer-service SDK (not the banner's loader of the same name).
 */
public class FrescoImageLoader implements UnicornImageLoader {
    private final Context context;

    public FrescoImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }
}
