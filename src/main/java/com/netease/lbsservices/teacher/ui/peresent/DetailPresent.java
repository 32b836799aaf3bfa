/*
 * Presenter for one schedule's detail screen that loads the schedule, sends a paid application and
 * an audit application, and fetches audit details. Each public method starts a request through
 * HttpClientHelper and turns the text reply into calls on the IDetailView given to the
 * constructor, which is the only state the callbacks share. Schedule loading can read the local
 * mock file "detail_response" instead of the server. For both applications, a parsed ApplyData
 * with status 200 counts as success, and every other outcome becomes a failure call.
 */
package com.netease.lbsservices.teacher.ui.peresent;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.common.widget.ErrorView;
import com.netease.lbsservices.teacher.helper.present.entity.detail.ApplyData;
import com.netease.lbsservices.teacher.helper.present.entity.detail.DetailBean;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.MockCenterUtil;
import com.netease.lbsservices.teacher.ui.IView.IDetailView;
import com.netease.lbsservices.teacher.ui.activity.detail.DetailActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditDetailData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditJumpData;

public class DetailPresent {

    private Context mContext;

    /**
     * Receives every result. Each callback below ends in one call on it, or at most afterLoading
     * followed by onDataChanged.
     */
    private IDetailView mDetailView;

    public DetailPresent(DetailActivity activity, IDetailView iDetailView) {
        mContext = activity;
        mDetailView = iDetailView;
    }

    /**
     * Calls beforeLoading(true) before anything else, then takes the mock file or the server
     * reply. A non-empty body is parsed, then afterLoading runs before onDataChanged, so the error
     * page onDataChanged shows for a bean without data stays. An empty body or a failed request
     * calls showError(1).
     */
    public void requestScheduleInfo(String scheduleId, boolean isLogin) {
        mDetailView.beforeLoading(true);
        if (MockCenterUtil.IS_NATIVE_MOCK_OPEN) {
            mockFile();
        } else {
            // isLogin is only passed through to the request. Nothing here branches on it.
            HttpClientHelper.requestScheduleInfo(scheduleId, isLogin, new TextResponseCallback() {
                @Override
                public void onSuccess(String url, int statusCode, String response) {
                    if (!TextUtils.isEmpty(response)) {
                        // fastjson maps the JSON text onto DetailBean. The bean is handed over
                        // without any null or field check.
                        DetailBean bean = JSONObject.parseObject(response, DetailBean.class);
                        mDetailView.afterLoading();
                        mDetailView.onDataChanged(bean);
                    } else {
                        mDetailView.showError(ErrorView.COMMON_ERROR);
                    }
                }

                @Override
                public void onFailure(String url, int statusCode, Throwable throwable, String errorResponse) {
                    mDetailView.showError(ErrorView.COMMON_ERROR);
                }
            });
        }
    }

    /**
     * Succeeds only when the body is non-empty, parses to a non-null ApplyData and has status 200;
     * the whole ApplyData then goes to onPayApplySuccess. A parsed reply with any other status
     * passes the server's message, for example {"status":500,"message":"full"} gives
     * onPayApplyFailure("full"). An empty body, a null parse or a failed request gives
     * onPayApplyFailure(null), so a null message means the server sent no text.
     */
    public void requestApply(String currentScheduleId) {
        HttpClientHelper.requestApply(currentScheduleId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                if (!TextUtils.isEmpty(response)) {
                    ApplyData applyData = JSON.parseObject(response, ApplyData.class);
                    if (applyData != null) {
                        if (applyData.status == 200) {
                            mDetailView.onPayApplySuccess(applyData);
                            // Returning here keeps the null-message fallback below from firing
                            // after a parsed reply.
                            return;
                        } else {
                            mDetailView.onPayApplyFailure(applyData.message);
                            return;
                        }
                    }
                }
                mDetailView.onPayApplyFailure(null);
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String errorResponse) {
                mDetailView.onPayApplyFailure(null);
            }
        });
    }

    /**
     * Follows the same rules as requestApply, but on success it passes the caller's jumpData back
     * instead of the server reply. The anonymous callback captures jumpData, and classId is only
     * forwarded to the request.
     */
    public void requestAuditApply(String currentScheduleId, String classId, AuditJumpData jumpData) {
        HttpClientHelper.requestAuditApply(currentScheduleId, classId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                if (!TextUtils.isEmpty(response)) {
                    ApplyData applyData = JSON.parseObject(response, ApplyData.class);
                    if (applyData != null) {
                        if (applyData.status == 200) {
                            mDetailView.onAuditApplySuccess(jumpData);
                        } else {
                            mDetailView.onAuditApplyFailure(applyData.message);
                        }
                        // A single return covers both branches, so the fallback at the end runs
                        // only when nothing was parsed.
                        return;
                    }
                }
                mDetailView.onAuditApplyFailure(null);
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String errorResponse) {
                mDetailView.onAuditApplyFailure(null);
            }
        });
    }

    /**
     * A non-empty body that parses to non-null AuditDetailData reaches onAuditInfoReply. A failed
     * request reports null to the same method.
     */
    public void requestAuditDetail(String currentScheduleId) {
        HttpClientHelper.requestAuditDetail(currentScheduleId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                if (!TextUtils.isEmpty(response)) {
                    AuditDetailData auditData = JSON.parseObject(response, AuditDetailData.class);
                    if (auditData != null) {
                        mDetailView.onAuditInfoReply(auditData);
                    }
                }
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String errorResponse) {
                mDetailView.onAuditInfoReply(null);
            }
        });
    }

    /**
     * Reads the local mock reply "detail_response" and handles it the same way as the live path in
     * requestScheduleInfo, so the view gets the same order of calls in both modes.
     */
    private void mockFile() {
        MockCenterUtil.postMockFileAsync("detail_response", new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                if (!TextUtils.isEmpty(response)) {
                    DetailBean bean = JSONObject.parseObject(response, DetailBean.class);
                    mDetailView.afterLoading();
                    mDetailView.onDataChanged(bean);
                } else {
                    mDetailView.showError(ErrorView.COMMON_ERROR);
                }
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String errorResponse) {
                mDetailView.showError(ErrorView.COMMON_ERROR);
            }
        });

    }
}
