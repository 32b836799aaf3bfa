package com.netease.lbsservices.teacher.common.push;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;

/**
 * IM SDK options: its files go under the app's cache directory.
 */
public class NimSDKOptionConfig {
    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        options.sdkStorageRootPath = getAppCacheDir(context);
        return options;
    }

    public static String getAppCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath() + "/nim";
    }
}
