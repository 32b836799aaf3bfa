/*
 * Builds a row of equal-width bottom tabs and switches platform fragments in one container as tabs
 * are picked. addTab inflates each tab, records it in a holder and makes the bar its click
 * listener. A click, setCurrentSelectedTab and the first attach all go through select, which hides
 * the current tab's fragment and shows the new one, creating and adding it on first use. The bar
 * only hides fragments and never removes them, so each one keeps its state across switches. The
 * host sets the container id and colors, adds tabs and passes any saved bundle to
 * onRestoreInstanceState before the bar is attached.
 */
package com.netease.lbsservices.teacher.common.widget;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.assistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tabs of the main screen. Each tab shows a platform fragment, added to the container
 * under the tab's title as its tag when the tab is first selected.
 */
public class MainNavigateTabBar extends LinearLayout implements View.OnClickListener {
    /**
     * Bundle key under which the selected tab's tag is saved and read back.
     */
    private static final String KEY_CURRENT_TAG = "MainNavigateTabBar.currentTag";

    private final List<ViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Container that new fragments are added to. It must be set before the first selection,
     * because select passes it to transaction.add.
     */
    private int mMainContentLayoutId;
    /**
     * Both colors stay null until their setters run, and showState then leaves the title color
     * unchanged. Set them before addTab so unselected tabs get the normal color.
     */
    private ColorStateList mNormalTextColor;
    private ColorStateList mSelectedTextColor;
    /**
     * The tab now shown. It stays null until the first select, and getCurrentSelectedTab reports
     * that as -1.
     */
    private ViewHolder mCurrentSelected;
    /**
     * Tag read from a saved bundle; onAttachedToWindow selects the tab with this tag instead of
     * the first.
     */
    private String mRestoreTag;

    public MainNavigateTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setFrameLayoutId(int frameLayoutId) {
        mMainContentLayoutId = frameLayoutId;
    }

    public void setTabTextColor(int color) {
        mNormalTextColor = ColorStateList.valueOf(color);
    }

    public void setSelectedTabTextColor(int color) {
        mSelectedTextColor = ColorStateList.valueOf(color);
    }

    public void addTab(Class<?> fragmentClass, TabParam tabParam) {
        // The tab is inflated with this bar as parent for its layout params but not attached.
        // addView below attaches it with weight 1, so all tabs share the width equally.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_navigate_tab_item, this, false);
        ViewHolder holder = new ViewHolder();
        holder.fragmentClass = fragmentClass;
        holder.tabParam = tabParam;
        // The title doubles as fragment tag and badge key, so each tab needs a distinct title.
        holder.tag = tabParam.title;
        // The index is the list size before this tab is added, so tabs are numbered 0, 1, 2 in the
        // order added.
        holder.tabIndex = mViewHolderList.size();
        holder.tabIcon = view.findViewById(R.id.tab_icon);
        holder.tabTitle = view.findViewById(R.id.tab_title);
        holder.tabUnread = view.findViewById(R.id.tab_unread);
        holder.tabTitle.setText(tabParam.title);
        // onClick reads this holder back from the view's tag to find the tab.
        view.setTag(holder);
        view.setOnClickListener(this);
        mViewHolderList.add(holder);
        // A new tab starts in the unselected look; only select sets the selected one.
        showState(holder, false);
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The initial selection runs only once. It is skipped when a tab is already shown, such as
        // on a later attach, and when no tabs exist.
        if (mCurrentSelected != null || mViewHolderList.isEmpty()) {
            return;
        }
        // The context must be an Activity, here and in select, to reach its platform fragment
        // manager.
        FragmentManager fm = ((Activity) getContext()).getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        ViewHolder restored = null;
        // After the activity is recreated, the manager may already hold fragments under these
        // tags, some of them visible. Hiding all of them first leaves only the one that select
        // shows.
        for (ViewHolder holder : mViewHolderList) {
            Fragment fragment = fm.findFragmentByTag(holder.tag);
            if (fragment != null) {
                transaction.hide(fragment);
            }
            if (holder.tag.equals(mRestoreTag)) {
                restored = holder;
            }
        }
        // commitAllowingStateLoss commits even after the activity's state was saved, where commit
        // would throw.
        transaction.commitAllowingStateLoss();
        // For example, a saved tag equal to the second tab's title selects tab 1. No saved tag, or
        // a tag with no match, selects tab 0.
        select(restored != null ? restored : mViewHolderList.get(0));
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ViewHolder) {
            select((ViewHolder) tag);
        }
    }

    private void select(ViewHolder holder) {
        // Picking the tab already shown does nothing, so repeated clicks add no transactions.
        if (holder == mCurrentSelected) {
            return;
        }
        FragmentManager fm = ((Activity) getContext()).getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // On the first selection there is no current tab, so nothing is hidden.
        if (mCurrentSelected != null) {
            showState(mCurrentSelected, false);
            Fragment current = fm.findFragmentByTag(mCurrentSelected.tag);
            if (current != null) {
                transaction.hide(current);
            }
        }
        mCurrentSelected = holder;
        showState(holder, true);
        Fragment fragment = fm.findFragmentByTag(holder.tag);
        // On the first visit the fragment is created by reflection, which needs a public
        // no-argument constructor. It is added under the tab's tag so that later visits find it
        // and show it.
        if (fragment == null) {
            try {
                fragment = (Fragment) holder.fragmentClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + holder.fragmentClass, e);
            }
            transaction.add(mMainContentLayoutId, fragment, holder.tag);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void showState(ViewHolder holder, boolean selected) {
        // The icon swaps between the two resource ids in the tab's TabParam.
        holder.tabIcon.setImageResource(selected ? holder.tabParam.iconSelectedResId : holder.tabParam.iconResId);
        ColorStateList color = selected ? mSelectedTextColor : mNormalTextColor;
        if (color != null) {
            holder.tabTitle.setTextColor(color);
        }
    }

    public int getCurrentSelectedTab() {
        // Returns -1 before any selection; otherwise the tab's position in the order added.
        return mCurrentSelected == null ? -1 : mCurrentSelected.tabIndex;
    }

    /**
     * Shows the tab at index; an index out of range is ignored.
     */
    public void setCurrentSelectedTab(int index) {
        // For example, with three tabs an index of 3 or -1 does nothing, while 2 selects the last
        // tab.
        if (index >= 0 && index < mViewHolderList.size()) {
            select(mViewHolderList.get(index));
        }
    }

    public String getCurrentTag() {
        // Returns null before any selection; otherwise the shown tab's title.
        return mCurrentSelected == null ? null : mCurrentSelected.tag;
    }

    /**
     * Shows count on the badge of the tab named tag; zero or less hides the badge.
     */
    public void showUnReadNum(String tag, int count) {
        for (ViewHolder holder : mViewHolderList) {
            // Every tab with that title is updated, and an unknown tag changes nothing.
            if (holder.tag.equals(tag)) {
                // Counts above 99 read "99+", for example 150. A count of 0 or less hides the
                // badge whatever text is set.
                holder.tabUnread.setText(count > 99 ? "99+" : String.valueOf(count));
                holder.tabUnread.setVisibility(count > 0 ? VISIBLE : GONE);
            }
        }
    }

    /**
     * This overload takes the host's Bundle and is not the View's own state callback. The host
     * must call it for the selection to survive recreation.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (mCurrentSelected != null) {
            outState.putString(KEY_CURRENT_TAG, mCurrentSelected.tag);
        }
    }

    /**
     * The host must call this before the bar is attached, because onAttachedToWindow reads
     * mRestoreTag only at the first selection. A null bundle leaves the tag unchanged.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mRestoreTag = savedInstanceState.getString(KEY_CURRENT_TAG);
        }
    }

    /**
     * Per-tab data: the inflated tab's views, plus what select needs to find or create its
     * fragment.
     */
    private static class ViewHolder {
        String tag;
        TabParam tabParam;
        ImageView tabIcon;
        TextView tabTitle;
        TextView tabUnread;
        Class<?> fragmentClass;
        int tabIndex;
    }

    /**
     * Icon ids for the unselected and selected states, and the title, which also becomes the tab's
     * tag.
     */
    public static class TabParam {
        public final int iconResId;
        public final int iconSelectedResId;
        public final String title;

        public TabParam(int iconResId, int iconSelectedResId, String title) {
            this.iconResId = iconResId;
            this.iconSelectedResId = iconSelectedResId;
            this.title = title;
        }
    }
}
