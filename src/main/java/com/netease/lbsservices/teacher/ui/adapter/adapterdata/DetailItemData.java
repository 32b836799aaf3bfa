/*
 * Links a ClassList with a label string and an int position.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

import com.netease.lbsservices.teacher.helper.present.entity.detail.ClassList;

public class DetailItemData {

    public ClassList mClass;

    public String labelStr;

    public int position;
}
