/*
 * Forwards to NeLog.debug only when two fixed build-variant strings match, which they do not.
 */
package com.netease.neliveplayer.util.log;

public final class DebugLog {
    public static final void debug(String tag, String content) {
        if ("rel".equals("dev")) {
            NeLog.debug(tag, content);
        }

    }
}
