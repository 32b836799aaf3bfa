package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

/**
 * Marks the list's error row.
 */
public class ErrorData {
}
