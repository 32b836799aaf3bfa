package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

/**
 * Answer of the audit status request.
 */
public class AuditDetailData {

    public int status;
    public String message;
    public AuditResult data;
}
