/*
 * Wraps a list of BannerItem so it can sit as one list entry.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

import com.netease.lbsservices.teacher.helper.present.entity.main.BannerItem;

import java.util.List;

public class BannerData {

    public List<BannerItem> data;
}
