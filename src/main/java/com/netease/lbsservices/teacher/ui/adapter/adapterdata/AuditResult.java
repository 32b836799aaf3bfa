/*
 * Holds two boolean flags and three strings, filled field by field.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class AuditResult {

    public boolean applied;
    public boolean isVisitor;
    public String appliedClassHashId;
    public String currentOnlineOpen;
    public String nextOnlineClass;

}
