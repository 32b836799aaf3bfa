package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner shown while a page loads.
 */
public class HLHKLoadingView extends ProgressBar {

    public HLHKLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
