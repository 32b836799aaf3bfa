package braralix.plugin.base.util;

/**
 * The plug-in's name for the app's ScreenUtil; the body lives there.
 */
public class ScreenUtil extends com.netease.lbsservices.teacher.helper.util.ScreenUtil {
}
