/*
 * A plain TextView used as a section title. The two-argument constructor lets layouts inflate it,
 * and setTextContent only sets its text.
 */
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A section title of the detail list.
 */
public class DetailCommonHeader extends TextView {

    public DetailCommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextContent(String content) {
        setText(content);
    }
}
