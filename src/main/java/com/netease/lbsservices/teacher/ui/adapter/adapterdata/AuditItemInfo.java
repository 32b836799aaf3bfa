package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

/**
 * One lesson offered in the audit dialog; type 0 is live now, 1 the next one.
 */
public class AuditItemInfo {

    public String classId;
    public String roomId;
    public String scheduleId;
    public String mainTitle;
    public String no;
    public String rtmpPullUrl;
    public String subDescription;
    public int type;
}
