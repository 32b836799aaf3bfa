/*
 * Callback contract for a message list built on the NIM SDK's RecentContact and IMMessage types.
 * It covers loading state, errors, recent-contact updates and deletions, message and status
 * changes, and refresh requests.
 */
package com.netease.lbsservices.teacher.ui.IView;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Message view
 */
public interface IMessageView {
    void beforeLoading();

    void afterLoading();

    void showError(int errno);

    void onDataChanged(List<RecentContact> recent);

    void onRecentContact(List<RecentContact> contacts);

    void onDeleteMessage(RecentContact recent);

    void onAitMessage(List<IMMessage> messages);

    void onStatusChange(IMMessage message);

    void refreshMessages(boolean unreadChanged);

    void notifyDataSetChanged();
}
