/*
 * Signs the user out: it clears the runtime login status, posts a PageRefresh carrying null on the
 * default EventBus, and empties the user cache, the UIKit session and the saved account and token.
 * It then deletes the passport files and logs out of the NIM auth service on a pool thread.
 */
package com.netease.lbsservices.teacher.ui;

import android.content.Context;

import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.manager.ThreadPoolManager;
import com.netease.lbsservices.teacher.helper.util.PassportUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.PageRefresh;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.greenrobot.eventbus.EventBus;

import braralix.plugin.im.config.AuthPreferences;
import user.common.data.UserCache;

public class LoginOutHelper {
    public static void loginOutFunction(final Context context) {
        RunTimeDataManager.getInstance().saveLoginStatus(false, null);

        EventBus.getDefault().post(new PageRefresh(null));

        UserCache.clear();
        NimUIKit.logout();
        AuthPreferences.saveUserAccount("");
        AuthPreferences.saveUserToken("");

        // The file and auth-service logout are queued on the thread pool, so loginOutFunction
        // returns before they run. The task keeps a reference to context until it executes.
        ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
            @Override
            public void run() {
                PassportUtil.deletePassport(context.getFilesDir());
                NIMClient.getService(AuthService.class).logout();
            }
        });
    }
}
