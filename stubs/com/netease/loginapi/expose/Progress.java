/* Stand-in for the URS login SDK (com.netease.loginapi), a sign-in service: not the real SDK, called members only. */
package com.netease.loginapi.expose;

/** Shows that a call is running; nothing is shown by the stand-in. */
public interface Progress {
}
