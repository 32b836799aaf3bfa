package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

/**
 * Marks the list's footer row.
 */
public class FooterData {
}
