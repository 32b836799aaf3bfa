package braralix.plugin.education.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The live-class screen. (Its body comes with the live class: see README.)
 */
public class ChatRoomActivity extends Activity {
    public static final String EXTRA_ROOM_ID = "ROOM_ID";
    public static final String EXTRA_CLASS_ID = "CLASS_ID";
    public static final String EXTRA_AUDIT = "AUDIT";
    public static final String EXTRA_PULL_URL = "PULL_URL";
    public static final String EXTRA_TIME = "TIME";
    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_DESC = "DESC";

    public static void start(Context context, String roomId, String classId, boolean isAudit, String rtmpPullUrl,
                             String time, String title, String desc) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        intent.putExtra(EXTRA_AUDIT, isAudit);
        intent.putExtra(EXTRA_PULL_URL, rtmpPullUrl);
        intent.putExtra(EXTRA_TIME, time);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DESC, desc);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
