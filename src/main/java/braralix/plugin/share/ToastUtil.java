package braralix.plugin.share;

/**
 * The plug-in's name for the app's ToastUtil; the body lives there.
 */
public class ToastUtil extends com.netease.lbsservices.teacher.helper.util.ToastUtil {
}
