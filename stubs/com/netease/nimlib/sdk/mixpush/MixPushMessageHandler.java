/* Stand-in for the NetEase IM SDK (com.netease.nimlib), not the real SDK: called members only, state kept in memory. */
package com.netease.nimlib.sdk.mixpush;

/** The app's handler of third-party push messages; the stand-in delivers none. */
public interface MixPushMessageHandler {
}
