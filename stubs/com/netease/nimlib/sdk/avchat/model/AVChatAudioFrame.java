/* Stand-in for the NetEase IM SDK audio/video calls (com.netease.nimlib.sdk.avchat), not the real SDK: nothing is captured or drawn. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatAudioFrame {
}
