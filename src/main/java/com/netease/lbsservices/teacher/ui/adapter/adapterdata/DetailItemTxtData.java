/*
 * Holds a title and description pair, both set through the constructor.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class DetailItemTxtData {

    public DetailItemTxtData(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String title;

    public String description;

}
