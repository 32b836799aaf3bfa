/*
 * Holds the title text for one label entry.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class DetailLabelData {

    public String titleText;

    public DetailLabelData(String headerTxt) {
        this.titleText = headerTxt;
    }

}
