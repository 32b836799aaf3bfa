/*
 * Plain holder of the strings and tag list for one info entry, filled field by field.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

import java.util.List;

public class DetailInfoData {
    public String avatarUrl;
    public String className;
    public String teacherName;
    public String distance;
    public List<String> tags;
    public String remCountTxt;
    public String avaCountTxt;
    public String subDesc;
}
