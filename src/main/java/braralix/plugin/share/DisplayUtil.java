package braralix.plugin.share;

/**
 * The plug-in's name for the app's DisplayUtil; the body lives there.
 */
public class DisplayUtil extends com.netease.lbsservices.teacher.helper.util.DisplayUtil {
}
