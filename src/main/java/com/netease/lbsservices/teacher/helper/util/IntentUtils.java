/*
 * Builds and fires intents from static shortcuts. Most open MainTabActivity on a given tab through
 * the tabIndex extra; others open feedback, login, a video player, a URL viewer or the system
 * share sheet. Each builds a fresh Intent and starts it at once. Only startWebView catches
 * ActivityNotFoundException; the others let it propagate when no app handles the intent.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.netease.lbsservices.teacher.ui.activity.FeedBackActivity;
import com.netease.lbsservices.teacher.ui.activity.HlhkLoginActivity;
import com.netease.lbsservices.teacher.ui.activity.tabActivity.MainTabActivity;

import braralix.plugin.R;

public class IntentUtils {

    /**
     * NB_QUAN shares 0 with NB_NEARBY and NB_USER_CENTER shares 1 with NB_SCHEDULE, so each pair
     * opens the same tab index.
     */
    public static final int NB_NEARBY = 0;
    public static final int NB_QUAN = NB_NEARBY;
    public static final int NB_SCHEDULE = 1;
    public static final int NB_USER_CENTER = 1;

    public static final String FORCE_LOGIN_OUT = "force_login_out";
    public static final String INDEX = "tabIndex";

    public static final void startUserCenterActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        intent.putExtra(INDEX, NB_USER_CENTER);
        context.startActivity(intent);
    }


    /**
     * 附近
     *
     * @param context
     */
    public static void startQuanActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        intent.putExtra(INDEX, NB_QUAN);
        context.startActivity(intent);
    }

    /**
     * 启动日程
     */
    public static void startScheduleActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        intent.putExtra(INDEX, NB_SCHEDULE);
        context.startActivity(intent);
    }

    public static void startHomeActivity(Context context) {
        startHomeActivity(context, null);
    }


    /**
     * The callback runs after the tab index is set, so it can add extras or overwrite INDEX before
     * the start.
     */
    public static void startHomeActivity(Context context, CallBackExtra callBackExtra) {
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        intent.putExtra(INDEX, NB_NEARBY);
        if (callBackExtra != null) {
            callBackExtra.addExtraData(intent);
        }
        context.startActivity(intent);
    }

    /**
     * The result returns to the calling activity's onActivityResult under requestCode.
     */
    public static void startHomeActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        intent.putExtra(INDEX, NB_NEARBY);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startFeedBackActivity(Activity context, String url) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra("common_url", url);
        context.startActivity(intent);
    }

    public static void startVideoView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        context.startActivity(intent);
    }

    /**
     * videoPath goes into the query string as given, without encoding.
     */
    public static void startInnerVideo(Context context, String videoPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String data = "hlhkapp://videoplayer?videoPath=" + videoPath;
        intent.setData(Uri.parse(data));
        context.startActivity(intent);
    }

    /**
     * 启动登陆界面
     */
    public static void startLoginActivity(Activity activity, boolean isAnimation) {
        // overridePendingTransition must follow startActivity to apply to this transition; 0 means
        // no exit animation for the caller.
        Intent intent = new Intent(activity, HlhkLoginActivity.class);
        intent.putExtra("animation", isAnimation);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open, 0);
    }

    public interface CallBackExtra {
        void addExtraData(Intent intent);
    }

    /**
     * A URL that no app can open is dropped without any report.
     */
    public static void startWebView(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ae) {
        }
    }

    /**
     * 分享url
     * @param context
     * @param url
     */
    public static void startSharedUrl(Context context, String url) {
        // Plain-text ACTION_SEND without a chooser wrapper; the system decides how to offer share
        // targets.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.setType("text/plain");
        context.startActivity(intent);
    }
}
