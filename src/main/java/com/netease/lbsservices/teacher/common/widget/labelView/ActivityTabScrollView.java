/*
 * A HorizontalScrollView with only the layout-inflation constructor, so it is built from XML, not
 * from code.
 */
package com.netease.lbsservices.teacher.common.widget.labelView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Scrolls the subject tab strip sideways.
 */
public class ActivityTabScrollView extends HorizontalScrollView {

    public ActivityTabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
