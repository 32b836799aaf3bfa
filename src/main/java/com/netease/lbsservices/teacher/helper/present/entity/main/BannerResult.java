/*
 * Server answer carrying a list of BannerItem entries, a status and a message.
 */
package com.netease.lbsservices.teacher.helper.present.entity.main;

import java.util.List;

public class BannerResult {

    public List<BannerItem> data;
    public int status;
    public String message;
}
