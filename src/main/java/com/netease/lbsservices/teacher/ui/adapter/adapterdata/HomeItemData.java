/*
 * Plain holder of one home list item. Unset strings stay null, the int fields stay 0, and
 * allOnline stays false.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class HomeItemData {

    public String id;
    public String imageUrl;
    public String name;
    public String courseName;
    public String time;
    public String scheduleName;
    public String scheduleHashId;
    public int currentPrice;
    public int originalPrice;
    public int distance;
    public int classCount;
    public int maxStudent;
    public int availableCount;
    public boolean allOnline;
    public String tags;
    public String startDay;
}
