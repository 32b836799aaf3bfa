/*
 * Draws an indicator bar along the bottom of a row of tab views, after the children so it lies on
 * top of them. updateIndicator stores the selected index and the source and target left edges and
 * widths, and onAnimationUpdate blends them into mAnimX and mAnimWidth. drawIndicator uses those
 * values while mIndicatorAnimator is running; otherwise it draws a fixed-width rounded bar
 * centered under the child at mCurrentIndex.
 */
package com.netease.lbsservices.teacher.common.widget.labelView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.lbsservices.teacher.assistant.R;

public class ActivityTabItemGroupLayout extends LinearLayout implements ValueAnimator.AnimatorUpdateListener {
    private final long DURATION = 300;
    private Paint mPaint;
    private int mIndicatorHeight, mIndicatorWidth;
    private ValueAnimator mIndicatorAnimator;
    RectF mAnimRect = new RectF();
    private float mAnimX, mAnimWidth;
    private float mSrcX, mSrcWidth;
    private float mTargetX, mTargetWidth;
    /**
     * The resting bar is centered under this child; if the index is not below the child count, no
     * bar is drawn.
     */
    private int mCurrentIndex;
    private int mTargetIndex;

    public ActivityTabItemGroupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityTabItemGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.hlhk_logo_color));

        mIndicatorHeight = getResources().getDimensionPixelSize(R.dimen.tab_indicator_height);
        mIndicatorWidth = getResources().getDimensionPixelSize(R.dimen.tab_indicator_width);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawIndicator(canvas);
    }

    private void drawIndicator(Canvas canvas) {
        canvas.save();
        float y = getHeight() - mIndicatorHeight;
        mAnimRect.top = y;
        mAnimRect.bottom = y + mIndicatorHeight;
        if (mIndicatorAnimator != null && mIndicatorAnimator.isRunning()) {
            mAnimRect.left = mAnimX;
            mAnimRect.right = mAnimX + mAnimWidth;
            canvas.drawRect(mAnimRect, mPaint);
        } else if (mCurrentIndex < getChildCount()) {
            View child = getChildAt(mCurrentIndex);
            // Worked numbers: a child with left 200 and measured width 101 gives center 250, since
            // the halving is integer division; an indicator width of 24 then spans 238 to 262.
            float indicatorCenter = child.getLeft() + child.getMeasuredWidth() / 2;
            mAnimRect.left = indicatorCenter - mIndicatorWidth / 2;
            mAnimRect.right = indicatorCenter + mIndicatorWidth / 2;
            canvas.drawRoundRect(mAnimRect, getResources().getDimensionPixelSize(R.dimen.tab_indicator_corner), getResources().getDimensionPixelSize(R.dimen.tab_indicator_corner), mPaint);
        }
        canvas.restore();
    }

    public void updateIndicator(int index, boolean anim) {
        boolean canceled = false;
        // A running animation is stopped and loses its listeners so it cannot overwrite the new
        // source values; its last position becomes the new starting point.
        if (mIndicatorAnimator != null && mIndicatorAnimator.isRunning()) {
            mIndicatorAnimator.removeAllUpdateListeners();
            mIndicatorAnimator.cancel();
            canceled = true;
        }
        // For the same index, an index past the last child, or no animation, the index is stored
        // directly and the next draw shows the resting bar, or none if the index is out of range.
        if (mCurrentIndex == index || index >= getChildCount() || !anim) {
            mCurrentIndex = index;
            mTargetIndex = index;
            postInvalidate();
            return;
        }
        View lastItem = getChildAt(mCurrentIndex);
        View targetItem = getChildAt(index);
        mTargetIndex = index;
        // Example: cancelled mid-move at mAnimX 120 and width 80, the next move starts from 120
        // and 80 rather than the old item's own left and width.
        mSrcX = canceled ? mAnimX : lastItem.getLeft();
        mSrcWidth = canceled ? mAnimWidth : lastItem.getWidth();
        mTargetX = targetItem.getLeft();
        mTargetWidth = targetItem.getMeasuredWidth();

        mAnimX = mSrcX;
        mAnimWidth = mSrcWidth;
        mCurrentIndex = mTargetIndex;
        postInvalidate();

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animValue = (float) animation.getAnimatedValue();
        // Linear blend: source x 0, target x 200 and value 0.5 give 100; widths 100 and 60 at 0.5
        // give 80.
        mAnimX = mSrcX + (mTargetX - mSrcX) * animValue;
        mAnimWidth = mSrcWidth + (mTargetWidth - mSrcWidth) * animValue;
        if (animValue >= 1.0f) {
            mCurrentIndex = mTargetIndex;
        }
        postInvalidate();
    }
}
