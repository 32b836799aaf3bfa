/*
 * Thin wrappers over URSdk: each call builds a client from the given callback and, except for
 * logout, a Progress, then issues one account request. Tokens and app keys are read from NEConfig.
 * Results come back through the callback, not as return values. Two string helpers shape the URLs
 * used for web tickets.
 */
package com.netease.lbsservices.teacher.common.urs;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.Progress;
import com.netease.loginapi.expose.URSAPICallback;

public class UrsHelper {

    /**
     * Requests a web ticket for target, redirecting to errorUrl, under a fixed domain with the
     * stored token.
     */
    public static void aquireWebTicket(URSAPICallback mCallback, Progress mProgress, String target,String errorUrl) {
        URSdk.customize(mCallback)
                .setProgress(mProgress)
                .build()
                .aquireWebTicket(target, errorUrl,"163.com",NEConfig.getToken());
    }

    public static void login(URSAPICallback mCallback, Progress mProgress, String phone, String smscode) {
        URSdk.customize(mCallback)
                .setProgress(mProgress)
                .build()
                .vertifySmsCode(phone,smscode, null);
    }

    public static void requestSmsCode(URSAPICallback mCallback, Progress mProgress, String input) {
        URSdk.customize(mCallback)
                .setProgress(mProgress)
                .build()
                .aquireSmsCode(input);
    }

    public static void checkToken(URSAPICallback mCallback, Progress mProgress) {
        URSdk.customize(mCallback)
                .setProgress(mProgress)
                .build()
                .requestCheckToken(NEConfig.getAccountType(), NEConfig.getToken());
    }

    public static void updateToken(URSAPICallback mCallback, Progress mProgress) {
        URSdk.customize(mCallback)
                .setProgress(mProgress)
                .build()
                .requestUpdateToken(NEConfig.getId(), NEConfig.getKey(),NEConfig.getToken());
    }

    public static void logout(URSAPICallback mCallback) {
        URSdk.customize(mCallback)
                .build()
                .requestLogout();
    }

    /**
     * Returns the production error page when target contains the same domain used for web tickets,
     * otherwise the test page; target must not be null.
     */
    public static String getErrorUrl(String target) {
        String errorUrl = "http://devtest.example/app/error.html";
        if(target.contains("163.com")) {
            errorUrl = "http://www.example/app/error.html";
        }
        return errorUrl;
    }

    /**
     * Appends username with & when target already has a query and with ? otherwise, leaving
     * userName unencoded; for example a/b?x=1 becomes a/b?x=1&username=u.
     */
    public static String getTargetUrl(String target,String userName) {
        if(target.contains("?")) {
            target = target + "&username=" + userName;
        }else {
            target = target + "?username=" + userName;
        }
        return target;
    }
}
