/* Stand-in for the NetEase IM SDK audio/video calls (com.netease.nimlib.sdk.avchat), not the real SDK: nothing is captured or drawn. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatData {
    private final String extra;

    public AVChatData(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
