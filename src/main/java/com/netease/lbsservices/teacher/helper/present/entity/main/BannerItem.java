/*
 * Data for one carousel banner: image, title, target URL, share image and title, enabled and
 * shareable flags, and a sortOrder value for ordering.
 */
package com.netease.lbsservices.teacher.helper.present.entity.main;

public class BannerItem {
    public String id;
    public String imageUrl;//轮播图链接
    public String referenceId;
    public String title;
    public String url;
    public String shareImageUrl;//分享图片地址
    public String shareTitle;
    public String shortDesc;//功能描述
    public boolean enabled;
    public boolean shareable;
    public int sortOrder;//排序值
}
