/* Stand-in for the URS login SDK (com.netease.loginapi), a sign-in service: not the real SDK, called members only. */
package com.netease.loginapi.expose;

public enum URSAPI {
    CHECK_TOKEN, CHECK_MOBILE_TOKEN, UPDATE_TOKEN, AUTH_WX, LOGOUT, ACQUIRE_WEB_TICKET, AQUIRE_SMS_CODE, VERTIFY_SMS_CODE
}
