/*
 * Callback contract for the login flow: the result of the account-binding check, fetched WeChat
 * user info, or a generic error.
 */
package com.netease.lbsservices.teacher.ui.IView;

import com.netease.lbsservices.teacher.helper.present.entity.login.WeChatInfoBean;

public interface ILoginView {
    /**
     * 登录状态
     *
     * @param isExist 是否存在已经绑定
     */
    void onOauthCheck(boolean isExist);

    void onWeChatUserInfo(WeChatInfoBean weChatInfoBean);

    void onError();
}
