/*
 * Holds the WeChat app identifier and secret as shared static strings.
 */
package com.netease.lbsservices.teacher.assistant.wxapi;

public class Constants {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
}
