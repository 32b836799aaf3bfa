/*
 * Static helpers that read the app's version name from PackageManager and device and OS identity
 * fields from android.os.Build; none keep state.
 */
package com.netease.newsreader.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 获取Android系统参数
 */

public class SystemUtils {

    public static String getAppVersion(Context context) {
        // A null context yields null; otherwise the context's own package name is looked up.
        return context == null ? null : getAppVersion(context, context.getPackageName());
    }

    /**
     * 获取ApplicationVersion
     *
     * @param context     context
     * @param packageName packageName
     * @return version
     */
    public static String getAppVersion(Context context, String packageName) {
        // Stays null for an empty package name, an unknown package, or a PackageInfo without a
        // versionName.
        String version = null;
        if (!TextUtils.isEmpty(packageName)) {
            // The context must be non-null here, since it is dereferenced once the package name is
            // non-empty.
            try {
                PackageManager packageManager = context.getPackageManager();
                // Flags 0 requests only the basic PackageInfo, which already holds versionName.
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    version = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return version;
    }

    /**
     * 获取手机型号BUILD.MODEL
     */
    public static String getBuildModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机OS标识BUILD.DISPLAY
     */
    public static String getBuildOS() {
        return android.os.Build.DISPLAY;
    }

    /**
     * 获取手机制造者BUILD.MANUFACTURER
     */
    public static String getBuildManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 获取手机产品名BUILD.BRAND
     */
    public static String getBuildBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取系统SDK版本号BUILD.VERSION.SDK_INT
     */
    public static int getBuildVersionSDK() {
        // SDK_INT is the integer API level, unlike the human-readable release string returned
        // below.
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取系统版本号BUILD.VERSION.RELEASE
     */
    public static String getBuildVersionRelease() {
        return android.os.Build.VERSION.RELEASE;
    }
}
