/*
 * Callback contract a detail screen implements so it can be driven through a load. It gets loading
 * start and end, error codes and new detail data. It also gets the outcome of pay-apply and
 * audit-apply requests, each with its own success and failure method, and a separate reply
 * carrying audit info.
 */
package com.netease.lbsservices.teacher.ui.IView;

import com.netease.lbsservices.teacher.helper.present.entity.detail.ApplyData;
import com.netease.lbsservices.teacher.helper.present.entity.detail.DetailBean;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditDetailData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditJumpData;

public interface IDetailView {
    void beforeLoading(boolean isReload);

    void afterLoading();

    void showError(int errno);

    void onDataChanged(DetailBean detailBean);

    void onPayApplySuccess(ApplyData data);

    void onPayApplyFailure(String message);

    void onAuditApplySuccess(AuditJumpData data);

    void onAuditApplyFailure(String message);

    void onAuditInfoReply(AuditDetailData data);
}
