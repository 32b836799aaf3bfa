package braralix.plugin.share;

/**
 * The plug-in's name for the app's DebugLog; the body lives there.
 */
public class DebugLog extends com.netease.lbsservices.teacher.helper.util.DebugLog {
}
