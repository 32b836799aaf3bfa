/*
 * Shows a horizontal row of text tabs built from a list, styles the selected one and keeps the
 * indicator row in step. onFinishInflate must run first, since it adds the
 * ActivityTabItemGroupLayout that setItems fills and setSelectedTab reads. A click only reports
 * the tapped position to the listener; the caller decides whether to call setSelectedTab.
 * mCurrentIndex survives setItems, so a rebuilt list keeps the same selected position when that
 * position still exists.
 */
package com.netease.lbsservices.teacher.common.widget.labelView;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.assistant.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityTabLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Both sizes are equal, so selection shows only through color and fake bold;
     * TextView.setTextSize reads the value as scaled pixels.
     */
    private final float TEXT_SIZE_N = 16;
    private final float TEXT_SIZE_S = 16;

    private int mTextColorN;
    private int mTextColorS;
    private ActivityTabItemGroupLayout mTabItemGroup;
    private int mCurrentIndex;
    private List<TextView> mTabItems = new ArrayList<>();
    private OnItemClickedListener mOnItemClickedListener;

    public ActivityTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        mTextColorN = resources.getColor(R.color.discory_tab_text_color_n);
        mTextColorS = resources.getColor(R.color.discory_tab_text_color_s);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While disabled, every touch is reported as handled and never reaches the tabs, so no
        // clicks fire.
        if (!isEnabled()) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTabItemGroup = (ActivityTabItemGroupLayout) LayoutInflater.from(getContext()).inflate(R.layout.home_labelview_group, this, false);
        addView(mTabItemGroup);
        // Selects index 0 only if the inflated group already has children; otherwise nothing
        // changes.
        setSelectedTab(0, false);
    }

    public void setItems(List items) {
        mTabItems.clear();
        mTabItemGroup.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // An empty list gives lastIndex -1, so no tabs are built and the reselect below finds no
        // child.
        int lastIndex = items.size() - 1;
        for (int i = 0; i <= lastIndex; i++) {
            TextView itemView = (TextView) layoutInflater.inflate(R.layout.home_labelview_tab_item, mTabItemGroup, false);

            itemView.setText(items.get(i).toString());

            setSelectedState(itemView, false);


            mTabItems.add(itemView);
            // This stored position is what onClick reports.
            itemView.setTag(R.id.tag_position, i);
            itemView.setOnClickListener(this);

            if (lastIndex == i) {
                // Only the last tab loses its right margin, so tabs are spaced apart with no gap
                // after the end.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                layoutParams.rightMargin = 0;
            }
            mTabItemGroup.addView(itemView);
        }
        // Reapplies the previous selection without animation; if the new list is too short,
        // nothing happens and mCurrentIndex keeps its old value.
        setSelectedTab(mCurrentIndex, false);


    }

    public int getTabCount() {
        return mTabItems.size();
    }

    public void setSelectedTab(int index, boolean anim) {

        // Indexes at or past the child count are ignored; callers pass a non-negative index.
        if (index < mTabItemGroup.getChildCount()) {

            // The old tab is deselected before the new one is selected, so reselecting the same
            // index still ends selected. An old index beyond a shorter new list has no tab left.
            if (mCurrentIndex < mTabItems.size()) {
                setSelectedState(mTabItems.get(mCurrentIndex), false);
            }
            TextView item = mTabItems.get(index);
            setSelectedState(item, true);
            mTabItemGroup.updateIndicator(index, anim);
            mCurrentIndex = index;
        }
    }

    public void setSelectedTab(int index) {
        setSelectedTab(index, true);
    }


    private void setSelectedState(TextView textView, boolean selected) {
        if (selected) {
            textView.setTextSize(TEXT_SIZE_S);
            textView.setTextColor(mTextColorS);
            textView.getPaint().setFakeBoldText(true);
        } else {
            textView.setTextSize(TEXT_SIZE_N);
            textView.setTextColor(mTextColorN);
            textView.getPaint().setFakeBoldText(false);
        }
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * Out-of-range indexes give -1 here and in getItemRight, and 0 in getItemWidth.
     */
    public int getItemLeft(int index) {
        return index >= 0 && index < mTabItemGroup.getChildCount() ? mTabItemGroup.getChildAt(index).getLeft() : -1;
    }

    public int getItemRight(int index) {
        return index >= 0 && index < mTabItemGroup.getChildCount() ? mTabItemGroup.getChildAt(index).getRight() : -1;
    }

    public int getItemWidth(int index) {
        return index >= 0 && index < mTabItemGroup.getChildCount() ? mTabItemGroup.getChildAt(index).getMeasuredWidth() : 0;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickedListener != null) {
            // The tag is the Integer set in setItems; the tab's selected state is not changed
            // here.
            mOnItemClickedListener.onItemClicked((Integer) v.getTag(R.id.tag_position));
        }
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.mOnItemClickedListener = onItemClickedListener;
    }

    public interface OnItemClickedListener {
        void onItemClicked(int position);
    }

}
