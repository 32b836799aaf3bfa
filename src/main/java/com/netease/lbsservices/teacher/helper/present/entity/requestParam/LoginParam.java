/*
 * Username and password for a login request, extending JsonBase.
 */
package com.netease.lbsservices.teacher.helper.present.entity.requestParam;

import com.netease.lbsservices.teacher.common.base.json.JsonBase;

public class LoginParam extends JsonBase {
    public String password;
    public String username;
}
