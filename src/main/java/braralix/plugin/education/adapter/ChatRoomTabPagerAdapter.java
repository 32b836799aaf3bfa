/*
 * Pager adapter for the chat room tabs. getCount is the count given to the constructor, each page
 * is a new empty support Fragment, and titles come from the ChatRoomTab with the same ordinal.
 * Scroll, select and tab click callbacks do nothing.
 */
package braralix.plugin.education.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import braralix.plugin.education.fragment.tab.ChatRoomTab;
import braralix.plugin.im.ui.tab.PagerSlidingTabStrip;

/**
 * 聊天室标签页：每个 ChatRoomTab 一页。这一版的页面没有内容，所以滑动、选中和点击都无需转告页面。
 */
public class ChatRoomTabPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.OnTabClickListener,
        PagerSlidingTabStrip.OnTabDoubleTapListener {

    private final Activity activity;

    private final int count;

    /**
     * count must not exceed the number of ChatRoomTab values, or getPageTitle throws
     * ArrayIndexOutOfBoundsException.
     */
    public ChatRoomTabPagerAdapter(FragmentManager fm, Activity activity, ViewPager pager, int count) {
        super(fm);
        this.activity = activity;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        return new Fragment();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position indexes the enum in declaration order, e.g. 1 gives ONLINE_PEOPLE and its
        // chat_room_tab_member title.
        return activity.getString(ChatRoomTab.values()[position].resId);
    }

    public int getCacheCount() {
        return count;
    }

    public void onPageScrolled(int position) {
    }

    public void onPageSelected(int position) {
    }

    @Override
    public void onCurrentTabClicked(int position) {
    }

    @Override
    public void onCurrentTabDoubleTap(int position) {
    }
}
