/* Stand-in for the URS third-party login SDK (com.netease.oauth) and the WeChat app it talks to, a sign-in service: not the real SDK, called members only. */
package com.netease.oauth.expose;

public class AuthConfig {
    public enum AuthChannel {
        WEIXIN
    }
}
