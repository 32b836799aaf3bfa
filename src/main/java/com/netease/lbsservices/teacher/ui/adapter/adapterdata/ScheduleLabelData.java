package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

/**
 * A date label row of the schedule lists, shown before the first class of each date.
 */
public class ScheduleLabelData {

    public String mLabelStr;

    public ScheduleLabelData(String labelStr) {
        this.mLabelStr = labelStr;
    }

}
