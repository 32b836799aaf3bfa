package braralix.plugin.base.util.sys;

import android.app.ActivityManager;
import android.content.Context;

public class SysInfoUtil {
    /**
     * True when the app's task already holds other activities, i.e. the launcher brought back a
     * running app rather than starting it.
     */
    public static boolean stackResumed(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info != null && info.numActivities > 1) {
                return true;
            }
        }
        return false;
    }
}
