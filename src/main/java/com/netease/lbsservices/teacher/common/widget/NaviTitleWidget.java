/*
 * Colors one child tab in the selected color and the rest in the normal one, and passes each tab
 * click to a listener as the child's index. The host decides whether a reported click should also
 * recolor the tabs.
 */
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.assistant.R;

/**
 * The detail screen's section strip. Its child TextViews, in layout order, are the tabs. A click
 * only reports the tab to the listener; selectShowIndex marks a tab without reporting it.
 */
public class NaviTitleWidget extends LinearLayout implements View.OnClickListener {
    private int mTextColorN;
    private int mTextColorS;
    private OnNavIndexSelect mOnNavIndexSelect;

    public interface OnNavIndexSelect {
        void onNavItemClicked(int index, View tabView);
    }

    public NaviTitleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The normal and selected text colors are read once from resources when the view is built.
        mTextColorN = getResources().getColor(R.color.hlhk_color_333);
        mTextColorS = getResources().getColor(R.color.colorPrimary);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every child gets this click listener, and the first child starts in the selected color.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        selectShowIndex(0);
    }

    public void setOnNavClickListener(OnNavIndexSelect onNavIndexSelect) {
        mOnNavIndexSelect = onNavIndexSelect;
    }

    public void selectShowIndex(int index) {
        // Each child is cast to TextView, so the strip may hold only TextViews. An index out of
        // range leaves every tab in the normal color.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? mTextColorS : mTextColorN);
        }
    }

    @Override
    public void onClick(View v) {
        // The index is the child's position in the layout, so the third child reports 2. A
        // listener must be set before the first click.
        mOnNavIndexSelect.onNavItemClicked(indexOfChild(v), v);
    }
}
