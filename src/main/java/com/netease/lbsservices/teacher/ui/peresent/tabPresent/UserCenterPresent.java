/*
 * Keeps no state and sends no requests; its constructor ignores both arguments.
 */
package com.netease.lbsservices.teacher.ui.peresent.tabPresent;

import android.app.Activity;

import com.netease.lbsservices.teacher.ui.IView.IDefaultView;

public class UserCenterPresent {


    public UserCenterPresent(Activity activity, IDefaultView mainView) {
    }

}
