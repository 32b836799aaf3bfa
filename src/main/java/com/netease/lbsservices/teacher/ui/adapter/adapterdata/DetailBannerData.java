/*
 * Holds one image URL string as a single list entry.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class DetailBannerData {

    public String imageUrl;

}
