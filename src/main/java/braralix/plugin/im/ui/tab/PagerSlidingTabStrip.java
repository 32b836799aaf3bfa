/*
 * Builds one tab view per adapter page inside a horizontal LinearLayout and keeps the tab of the
 * current page selected. setOnCustomTabListener must come before setViewPager, which reads each
 * tab's layout and the width mode from it. A tap on another tab switches the pager, while a tap on
 * the current tab is reported as a click or, within 300 ms of the previous one, as a double tap.
 * The pager's owner must forward page changes to onPageSelected; onPageScrolled and
 * onPageScrollStateChanged do nothing.
 */
package braralix.plugin.im.ui.tab;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import braralix.plugin.R;
import braralix.plugin.im.ui.tab.reminder.ReminderItem;

/**
 * ViewPager 的标签栏。标签布局由 OnCustomTabListener 给出（tab_title 标题，tab_new_indicator 提醒点），
 * 当前页的标签处于选中状态。页面切换由使用者转给 onPageSelected。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnCustomTabListener {
        int getTabLayoutResId(int position);

        boolean screenAdaptation();
    }

    public interface OnTabClickListener {
        void onCurrentTabClicked(int position);
    }

    public interface OnTabDoubleTapListener {
        void onCurrentTabDoubleTap(int position);
    }

    /**
     * Window in uptime milliseconds between two taps on the current tab for the second to count as
     * a double tap.
     */
    private static final long DOUBLE_TAP_MS = 300;

    /**
     * Sole child of the scroll view; it holds the tab views in page order, so child index equals
     * page index.
     */
    private final LinearLayout tabsContainer;

    private ViewPager pager;

    private OnCustomTabListener customTabListener;

    private OnTabClickListener onTabClickListener;

    private OnTabDoubleTapListener onTabDoubleTapListener;

    /**
     * Uptime of the last tap on the current tab; taps that switch pages return early and do not
     * update it.
     */
    private long lastClickTime;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width, which the equal-width
        // screenAdaptation mode relies on.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCustomTabListener(OnCustomTabListener listener) {
        customTabListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    public void setOnTabDoubleTapListener(OnTabDoubleTapListener listener) {
        onTabDoubleTapListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Clearing first lets setViewPager run again without duplicating tabs.
        tabsContainer.removeAllViews();
        // The pager must already have its adapter; each tab layout must contain a TextView with id
        // tab_title.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(customTabListener.getTabLayoutResId(i), tabsContainer, false);
            ((TextView) tab.findViewById(R.id.tab_title)).setText(pager.getAdapter().getPageTitle(i));
            // Final copy so each click listener keeps its own tab index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            // screenAdaptation: the tabs share the strip's width
            LinearLayout.LayoutParams lp = customTabListener.screenAdaptation()
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        // Selects the current page's tab right after building, since no page-change event arrives
        // for the page already shown.
        onPageSelected(pager.getCurrentItem());
    }

    private void onTabClick(int position) {
        // Example: tapping tab 2 while page 0 shows only moves the pager and returns, so that tap
        // is neither a click nor a double tap.
        if (pager.getCurrentItem() != position) {
            pager.setCurrentItem(position);
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Example: taps on the current tab at 1000 ms and 1200 ms differ by 200 < 300, so the
        // second is a double tap; the first one is a click because lastClickTime starts at 0.
        // Without a double-tap listener a quick second tap falls back to a plain click.
        if (now - lastClickTime < DOUBLE_TAP_MS && onTabDoubleTapListener != null) {
            onTabDoubleTapListener.onCurrentTabDoubleTap(position);
        } else if (onTabClickListener != null) {
            onTabClickListener.onCurrentTabClicked(position);
        }
        lastClickTime = now;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Exactly one child is selected when position is in range; a position past the last tab
     * deselects all.
     */
    public void onPageSelected(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void updateTab(int index, ReminderItem item) {
        // index must name an existing tab whose layout holds tab_new_indicator; the item's id is
        // not consulted here.
        View indicator = tabsContainer.getChildAt(index).findViewById(R.id.tab_new_indicator);
        indicator.setVisibility(item.isIndicator() ? View.VISIBLE : View.GONE);
    }
}
