/*
 * All behavior comes from WXAuthHandleActivity; this subclass adds nothing of its own.
 */
package com.netease.lbsservices.teacher.assistant.wxapi;

import com.netease.oauth.WXAuthHandleActivity;

public class WXEntryActivity extends WXAuthHandleActivity {

}
