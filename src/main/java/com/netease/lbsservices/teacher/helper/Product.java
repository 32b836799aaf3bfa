/*
 * Reads facts about the installed app: its version name, through a framework helper, and the
 * distribution channel from the manifest's meta-data.
 */
package com.netease.lbsservices.teacher.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.netease.newsreader.framework.util.SystemUtils;

public class Product {
    public static String getAppVersionName(Context context) {
        return SystemUtils.getAppVersion(context);
    }

    /**
     * The CHANNEL meta-data of the manifest.
     */
    public static String getChannelCode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // metaData is null when the manifest has no meta-data; a missing CHANNEL key, or a
            // purely numeric value that Android stores as a number, yields the empty default.
            return meta != null ? meta.getString("CHANNEL", "") : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
