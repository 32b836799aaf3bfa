package com.netease.lbsservices.teacher.common.widget.banner.listener;

/**
 * A page was tapped; position is its index in the banner's image list.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
