/*
 * Builds a fixed row of five star images in its constructor and shows how many are lit through
 * each star's selected state, which the star drawable displays.
 */
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;

/**
 * Five stars in a row; setStar lights the first ones (selected state of each star).
 */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Each star is 14 dp square with a 2 dp gap to its right, converted to pixels for this
        // screen.
        int size = DisplayUtil.dip2px(context, 14);
        int gap = DisplayUtil.dip2px(context, 2);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.schedule_rating_star);
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = gap;
            addView(star, params);
        }
    }

    public void setStar(float star) {
        for (int i = 0; i < STAR_COUNT; i++) {
            // A star lights only when its whole number fits: setStar(3.5) lights stars 1 to 3,
            // because 4 <= 3.5 fails. A value of 0 or less lights none.
            getChildAt(i).setSelected(i + 1 <= star);
        }
    }
}
