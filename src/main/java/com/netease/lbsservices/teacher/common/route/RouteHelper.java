/*
 * Builds inner route paths and picks the handler that will carry out a route message.
 */
package com.netease.lbsservices.teacher.common.route;

import com.netease.lbsservices.teacher.common.route.handler.BaseHandler;
import com.netease.lbsservices.teacher.common.route.handler.DefaultHandler;
import com.netease.lbsservices.teacher.common.route.handler.SchemeHandler;

public class RouteHelper {

    public static String getInnerScheme() {
        return "haokeappinner";
    }

    public static String getInnerPath(String host) {
        return getInnerScheme() + "://" + host;
    }

    /**
     * The order of checks matters: a null message gets a SchemeHandler, an unavailable one yields
     * null, which handleRouteMessage skips, and a set target class takes precedence over the
     * scheme path.
     */
    public static BaseHandler getRouterHandler(BaseRouteMessage control) {
        if (control == null) {
            return new SchemeHandler(control);
        } else if (!control.isAvaliable()) {
            return null;
        } else if (control.getClazz() != null) {
            return new DefaultHandler(control);
        } else {
            return new SchemeHandler(control);
        }
    }
}
