/*
 * Looks up the name of the process the app is running in, using whichever method the platform
 * version offers.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public class SystemUtil {
    /**
     * The name of the process this code runs in, or null when it can't be found.
     */
    public static String getCurrentProcessName(Context context) {
        // Android 9 (API 28) and later report the name directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Older versions scan the running processes for this pid; the list may be null, and when
        // nothing matches the method returns null.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
