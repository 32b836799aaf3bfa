/*
 * Holds a reminder's fixed id and a mutable flag, false until set, which
 * PagerSlidingTabStrip.updateTab turns into the indicator's visibility.
 */
package braralix.plugin.im.ui.tab.reminder;

/**
 * 标签上的提醒：id 见 ReminderId，indicator 为是否显示小红点
 */
public class ReminderItem {
    private int id;
    private boolean indicator;

    public ReminderItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isIndicator() {
        return indicator;
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }
}
