/*
 * Callback contract for a home screen. Besides loading start, end and error codes, it can receive
 * the main data, title bar and banner together in onDataChanged. It can also receive labels,
 * banner or title-bar data one at a time through the separate callbacks.
 */
package com.netease.lbsservices.teacher.ui.IView;

import com.netease.lbsservices.teacher.helper.present.entity.label.LabelBean;
import com.netease.lbsservices.teacher.helper.present.entity.main.BannerResult;
import com.netease.lbsservices.teacher.helper.present.entity.main.MainBean;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.TitleBarData;

public interface IHomeView {
    void beforeLoading(boolean isReload);

    void afterLoading();

    void showError(int errno);

    void onDataChanged(MainBean mainBean, TitleBarData titleBarData, BannerResult bannerResult);

    void onLabelDataReceived(LabelBean labelBean);

    void onBannerReceived(TitleBarData titleBarData, BannerResult bannerResult);

    void onTitleBarDataReceived(TitleBarData titleBarData);
}
