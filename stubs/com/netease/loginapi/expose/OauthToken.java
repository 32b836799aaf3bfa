/* Stand-in for the URS login SDK (com.netease.loginapi), a sign-in service: not the real SDK, called members only. */
package com.netease.loginapi.expose;

/** The token a third-party login answered with. */
public class OauthToken {
    private final Object token;

    public OauthToken(Object token) {
        this.token = token;
    }

    public Object getOauthTokenObject() {
        return token;
    }
}
