/*
 * Serializable holder for WeChat user profile fields (openid, nickname, sex code, avatar URL,
 * unionid), so it can go through Java serialization.
 */
package com.netease.lbsservices.teacher.helper.present.entity.login;

import java.io.Serializable;

public class WeChatInfoBean implements Serializable{
        public String openid;
        public String nickname;
        public int sex;
        public String headimgurl;
        public String unionid;
}
