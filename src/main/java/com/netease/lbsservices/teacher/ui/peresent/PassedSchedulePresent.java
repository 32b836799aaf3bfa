/*
 * Loads one page of the user's booked schedules for an IScheduleView, either from the server by
 * page index or from the local mock file "passed_schedule_response". requestBookedList calls
 * beforeLoading(refreshFlag) first. A reply whose parsed ScheduleBean has non-null data gets
 * onDataChanged and then afterLoading with the same flag. Any other reply, and any failed request,
 * gets showError(ErrorView.COMMON_ERROR).
 */
package com.netease.lbsservices.teacher.ui.peresent;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.common.widget.ErrorView;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.ScheduleBean;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.MockCenterUtil;
import com.netease.lbsservices.teacher.ui.IView.IScheduleView;

public class PassedSchedulePresent {

    private Context mContext;

    /**
     * The only target of results. It is set once in the constructor.
     */
    private IScheduleView mIScheduleView;

    public PassedSchedulePresent(Context activity, IScheduleView iScheduleView) {
        mContext = activity;
        mIScheduleView = iScheduleView;
    }

    /**
     * refreshFlag is passed unchanged to beforeLoading and afterLoading. pageIndex is sent only on
     * the live path, and the mock file ignores it.
     */
    public void requestBookedList(int pageIndex, boolean refreshFlag) {
        mIScheduleView.beforeLoading(refreshFlag);

        if (MockCenterUtil.IS_NATIVE_MOCK_OPEN) {
            mockFile(refreshFlag);
        } else {
            HttpClientHelper.requestBookedList(pageIndex, new TextResponseCallback() {
                @Override
                public void onSuccess(String url, int statusCode, String response) {
                    if (!TextUtils.isEmpty(response)) {
                        ScheduleBean scheduleBean = JSON.parseObject(response, ScheduleBean.class);
                        // A reply that parses but has no data, such as {"data":null}, falls
                        // through to showError just like an empty body.
                        if (scheduleBean != null && scheduleBean.data != null) {
                            mIScheduleView.onDataChanged(scheduleBean);
                            mIScheduleView.afterLoading(refreshFlag);
                            // Returning here skips the shared error call below.
                            return;
                        }
                    }
                    mIScheduleView.showError(ErrorView.COMMON_ERROR);
                }

                @Override
                public void onFailure(String url, int statusCode, Throwable throwable, String errorResponse) {
                    mIScheduleView.showError(ErrorView.COMMON_ERROR);
                }
            });
        }


    }


    /**
     * refreshFlag is final so the anonymous callback can pass it to afterLoading.
     */
    private void mockFile(final boolean refreshFlag) {
        MockCenterUtil.postMockFileAsync("passed_schedule_response", new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                if (!TextUtils.isEmpty(response)) {
                    ScheduleBean scheduleBean = JSON.parseObject(response, ScheduleBean.class);
                    if (scheduleBean != null && scheduleBean.data != null) {
                        mIScheduleView.onDataChanged(scheduleBean);
                        mIScheduleView.afterLoading(refreshFlag);
                        return;
                    }
                }
                mIScheduleView.showError(ErrorView.COMMON_ERROR);
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String errorResponse) {
                mIScheduleView.showError(ErrorView.COMMON_ERROR);
            }
        });
    }
}
