/*
 * buildDesc starts as an empty string, so it is non-null until reassigned, while gradeName starts
 * null.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class TitleBarData {
    public String buildDesc = "";
    public String gradeName;
}
