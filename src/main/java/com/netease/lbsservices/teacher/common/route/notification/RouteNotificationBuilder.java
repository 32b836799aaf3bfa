/*
 * Builds and posts a clickable notification whose tap starts RouteIntentService with the route
 * message as a serialized extra. The outer builder collects the title, content, message and an
 * optional NotificationCompat.Builder. build() hands these to the inner RouteNotification, which
 * wires the PendingIntent into the builder at once. post() and cancel() then act on that builder
 * afterwards.
 */
package com.netease.lbsservices.teacher.common.route.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.route.BaseRouteMessage;
import com.netease.lbsservices.teacher.common.route.service.RouteIntentService;

/**
 * 自定义通知工具类，生成可点击的通知，点击时携带路由消息交给RouteIntentService处理
 */
public class RouteNotificationBuilder {

    public class RouteNotification {

        private NotificationCompat.Builder mBuilder;
        private Context mContext;

        private RouteNotification(Context context, String title, String content,
                BaseRouteMessage message, NotificationCompat.Builder builder) {
            // Only the application context is kept for later post and cancel calls, not the
            // caller's context.
            mContext = context.getApplicationContext();
            mBuilder = builder;
            Intent intent = new Intent(context, RouteIntentService.class)
                    .putExtra(EXTRA_ROUTE_MSG, message);
            // Request code 1 and the same service Intent are used for every notification, so
            // FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent and any
            // pending tap delivers the latest message.
            PendingIntent pendingIntent = PendingIntent.getService(context, 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle(title).setContentText(content).setContentIntent(pendingIntent)
                    .setTicker(content);
        }

        public void post() {
            NotificationManager notificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 0 is shared by every notification, so each post replaces the previous one and
            // cancel removes whichever is showing.
            notificationManager.notify(0, mBuilder.build());
        }

        public void cancel() {
            NotificationManager notificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(0);
        }
    }

    public static final String EXTRA_ROUTE_MSG = "EXTRA_ROUTE_MSG";

    private String title;
    private String content;
    private BaseRouteMessage routeMessage;
    private NotificationCompat.Builder mBuilder;
    private Context mContext;

    /**
     * mContext must be set before getDefaultBuilder, which reads it to get the NotificationManager
     * on Android O and later.
     */
    public RouteNotificationBuilder(Context context) {
        mContext = context;
        mBuilder = getDefaultBuilder(context);
    }

    public RouteNotificationBuilder setTiTle(String title) {
        this.title = title;
        return this;
    }

    public RouteNotificationBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public RouteNotificationBuilder setRouteMessage(BaseRouteMessage message) {
        this.routeMessage = message;
        return this;
    }

    /**
     * A null builder is ignored, keeping the default one.
     */
    public RouteNotificationBuilder setNotificationBuild(NotificationCompat.Builder builder) {
        if (builder != null) {
            mBuilder = builder;
        }
        return this;
    }

    private NotificationCompat.Builder getDefaultBuilder(Context context) {
        String PRIMARY_CHANNEL = context.getString(R.string.notification_channel_title);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // From Android O a notification needs a channel; the channel title string serves as both
        // id and name, and creating an existing channel again does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(PRIMARY_CHANNEL, PRIMARY_CHANNEL,
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager mManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, PRIMARY_CHANNEL);
        }

        return builder.setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true).setOngoing(false).setDefaults(-1)
                .setSmallIcon(R.drawable.ic_launcher_app)
                .setLargeIcon(
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_app));
    }

    /**
     * Each call creates a new RouteNotification that configures the same builder, so the title and
     * intent from the last build win.
     */
    public RouteNotification build() {
        return new RouteNotification(mContext, title, content, routeMessage, mBuilder);
    }
}
