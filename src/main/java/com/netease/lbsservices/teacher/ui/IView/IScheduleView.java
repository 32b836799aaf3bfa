package com.netease.lbsservices.teacher.ui.IView;

import com.netease.lbsservices.teacher.helper.present.entity.schedule.ScheduleBean;

/**
 * Schedule view
 */
public interface IScheduleView {
    void beforeLoading(boolean isReload);

    /**
     * Here afterLoading reports whether the load succeeded, unlike the other views.
     */
    void afterLoading(boolean success);

    void showError(int errno);

    void onDataChanged(ScheduleBean scheduleBean);
}
