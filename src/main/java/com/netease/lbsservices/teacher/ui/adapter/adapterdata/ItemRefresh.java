package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

/**
 * A subject tab was chosen: its index and the tab strip's scroll position.
 */
public class ItemRefresh {
    public int index;
    public int scrollX;

    public ItemRefresh(int index, int scrollX) {
        this.index = index;
        this.scrollX = scrollX;
    }
}
