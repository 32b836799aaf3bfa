/* Stand-in for the NetEase IM SDK audio/video calls (com.netease.nimlib.sdk.avchat), not the real SDK: nothing is captured or drawn. */
package com.netease.nimlib.sdk.avchat.model;

import android.content.Context;
import android.view.SurfaceView;

/** Where a video would be drawn; nothing is. */
public class AVChatSurfaceViewRenderer extends SurfaceView {
    public AVChatSurfaceViewRenderer(Context context) {
        super(context);
    }
}
