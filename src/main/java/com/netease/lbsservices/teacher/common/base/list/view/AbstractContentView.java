/*
 * Declares a frame layout base whose subclasses load data, refresh it, and report whether a
 * request is still needed.
 */
package com.netease.lbsservices.teacher.common.base.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * <b>描述：</b> 加载内容模块<br>
 */
public abstract class AbstractContentView extends FrameLayout {

    public AbstractContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void requestData();
    public abstract void refreshData();
    public abstract boolean needRequesting();
}
