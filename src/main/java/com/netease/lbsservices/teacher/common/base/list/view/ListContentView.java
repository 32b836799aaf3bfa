/*
 * Provides the plain list variant of the list content view, adding only a constructor that takes a
 * context and attributes.
 */
package com.netease.lbsservices.teacher.common.base.list.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * <b>描述：</b> 普通列表加载类型<br>
 */
public class ListContentView extends AbstractListContentView {
    public ListContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
