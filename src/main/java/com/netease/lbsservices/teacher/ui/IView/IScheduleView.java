package com.netease.lbsservices.teacher.ui.IView;

import com.netease.lbsservices.teacher.helper.present.entity.schedule.ScheduleBean;

/**
 * Schedule view
 */
public interface IScheduleView {
    void beforeLoading(boolean isReload);

    /**
     * Here afterLoading gets the same full-refresh flag as beforeLoading, unlike the other views.
     */
    void afterLoading(boolean needFullRefresh);

    void showError(int errno);

    void onDataChanged(ScheduleBean scheduleBean);
}
