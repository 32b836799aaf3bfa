package braralix.plugin.base.util.log;

import com.netease.lbsservices.teacher.helper.util.DebugLog;

/**
 * The plug-in's log names, written through the app's DebugLog.
 */
public class LogUtil extends DebugLog {
    public static void d(String tag, String msg) {
        i(tag, msg);
    }

    public static void e(String tag, String msg) {
        e(tag + ": " + msg);
    }

    public static void ui(String msg) {
        i("ui", msg);
    }
}
