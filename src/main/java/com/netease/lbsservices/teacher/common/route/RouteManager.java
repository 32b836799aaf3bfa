/*
 * Entry point for routing: an Intent or a BaseRouteMessage is turned into a handler through
 * RouteHelper, and that handler runs only if it allows routing. The notification methods build and
 * post a RouteNotification whose tap starts RouteIntentService carrying the same message as an
 * extra.
 */
package com.netease.lbsservices.teacher.common.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.netease.lbsservices.teacher.common.route.handler.BaseHandler;
import com.netease.lbsservices.teacher.common.route.notification.RouteNotificationBuilder;

public class RouteManager {

    public static boolean handleRouteMessage(Context context, Intent intent) {
        boolean handleSuccess = false;
        if (intent != null) {
            // 获取router消息
            BaseRouteMessage message = (BaseRouteMessage) intent
                    .getSerializableExtra(RouteNotificationBuilder.EXTRA_ROUTE_MSG);
            Uri uri = intent.getData();

            // A serialized message extra takes precedence over the Intent's data URI; true is
            // returned once either one is passed on, whether or not a handler then routes it.
            if (message != null) {
                handleRouteMessage(context, message);
                handleSuccess = true;
            } else if (uri != null) {
                // 将uri的host转换成内部路由消息进行处理
                BaseRouteMessage routeMessage = new BaseRouteMessage();
                // Only the host is kept, so the URI's path segments and query parameters are
                // dropped before routing.
                String host = uri.getHost();
                routeMessage.setPath(RouteHelper.getInnerPath(host));
                handleRouteMessage(context, routeMessage);
                handleSuccess = true;
            }
        }
        return handleSuccess;
    }

    public static void handleRouteMessage(Context context, BaseRouteMessage control) {
        BaseHandler handler = RouteHelper.getRouterHandler(control);
        handleRouteMessage(context, control, handler);
    }

    public static void handleRouteMessage(Context context, BaseRouteMessage control,
            BaseHandler handler) {
        // handler is null when the message is unavailable, and isCanRoute lets the handler itself
        // refuse.
        if (handler != null && handler.isCanRoute()) {
            handler.handleRouteMessage(context);
        }
    }

    //发送通知的接口
    public static RouteNotificationBuilder.RouteNotification postRouteNotification(Context context,
            String title, String content) {
        return postRouteNotification(context, title, content, null);
    }

    public static RouteNotificationBuilder.RouteNotification postRouteNotification(Context context,
            String title, String content, BaseRouteMessage message) {
        return postRouteNotification(context, title, content, message, null);
    }

    /**
     * Posts at once and returns the notification so the caller can cancel it; a null builder keeps
     * the default one from RouteNotificationBuilder, and a null message is still attached as the
     * extra.
     */
    public static RouteNotificationBuilder.RouteNotification postRouteNotification(Context context,
            String title, String content, BaseRouteMessage message,
            NotificationCompat.Builder notificationBuilder) {
        RouteNotificationBuilder
                .RouteNotification notification = new RouteNotificationBuilder(context)
                .setTiTle(title).setContent(content).setRouteMessage(message)
                .setNotificationBuild(notificationBuilder).build();
        notification.post();
        return notification;
    }
}
