/*
 * Shows the recent IM conversations in a list. initWidget builds the list over mDataList, then
 * creates a MessagePresent, registers its observers and starts the first load; onDestroy
 * unregisters the observers. The presenter calls back into this view. A full load replaces
 * mDataList. An update replaces the updated contacts' rows and re-sorts by time. A deletion drops
 * the contact's row. Every change ends in notifyDataSetChanged, which redraws the rows and shows
 * the empty text when the list is empty and no load is running.
 */
package com.netease.lbsservices.teacher.ui.delegate.tabDelegate;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.NBApplication;
import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.ui.IView.IMessageView;
import com.netease.lbsservices.teacher.ui.adapter.DynamicMessageAdapter;
import com.netease.lbsservices.teacher.ui.peresent.tabPresent.MessagePresent;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * "消息" tab: the recent IM conversations, newest first, kept in step with the SDK.
 */
public class MessageDelegate extends AppDelegate implements IMessageView {

    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private View mLoadingView;
    private DynamicMessageAdapter mAdapter;
    private MessagePresent mPresent;
    /**
     * The adapter reads this same list object, so it is only changed in place (clear, add,
     * remove). Every element is cast to RecentContact, so the list must hold nothing else.
     */
    private List<Object> mDataList = new ArrayList<>();

    @Override
    public int getRootLayoutId() {
        return R.layout.tab_message_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRecyclerView = get(R.id.message_recycle);
        mEmptyView = get(R.id.message_empty);
        mLoadingView = get(R.id.message_loading);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DynamicMessageAdapter(getContext(), mDataList);
        mRecyclerView.setAdapter(mAdapter);

        mPresent = new MessagePresent(this);
        // The observers are registered before the first query, so changes that happen while the
        // query is pending still reach onRecentContact.
        mPresent.registerObservers(true);
        mPresent.requestMessages();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Unregisters the observers added in initWidget; without this they stay registered and
        // keep calling into this view.
        mPresent.registerObservers(false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void beforeLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        // Hides any earlier error or empty text while the load runs.
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void afterLoading() {
        mLoadingView.setVisibility(View.GONE);
        // Runs after onDataChanged's own refresh. That refresh skipped the empty check because
        // loading was still visible; with loading now hidden, this call decides the empty text.
        notifyDataSetChanged();
    }

    @Override
    public void showError(int errno) {
        mLoadingView.setVisibility(View.GONE);
        // The error shares the view used for the empty text. Since loading is now hidden, the next
        // notifyDataSetChanged overwrites the error with the empty text or hides it.
        mEmptyView.setText(R.string.message_load_error);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataChanged(List<RecentContact> recent) {
        mDataList.clear();
        mDataList.addAll(recent);
        // true makes the application recount unread messages for the new list.
        refreshMessages(true);
    }

    @Override
    public void onRecentContact(List<RecentContact> contacts) {
        for (RecentContact contact : contacts) {
            // Removing before adding keeps one row per contact id, so an update for a contact
            // already listed replaces its old row.
            remove(contact.getContactId());
            mDataList.add(contact);
        }
        Collections.sort(mDataList, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                // b is compared before a to sort newest first. Collections.sort is stable, so rows
                // with equal times keep their order.
                return Long.compare(((RecentContact) b).getTime(), ((RecentContact) a).getTime());
            }
        });
        refreshMessages(true);
    }

    @Override
    public void onDeleteMessage(RecentContact recent) {
        remove(recent.getContactId());
        // A deletion for a contact that is not listed changes nothing, but the list is still
        // refreshed.
        refreshMessages(true);
    }

    /**
     * @-mentions are marked in team chats only; the P2P conversations here have none.
     */
    @Override
    public void onAitMessage(List<IMMessage> messages) {
    }

    @Override
    public void onStatusChange(IMMessage message) {
        // A status change leaves the list as it is and only redraws the rows.
        notifyDataSetChanged();
    }

    @Override
    public void refreshMessages(boolean unreadChanged) {
        notifyDataSetChanged();
        if (unreadChanged) {
            // With false the rows are redrawn but the application is not told to recount unread
            // messages.
            NBApplication.getInstance().notifyMessageCount();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        // While the loading view is up the empty text is left alone, so a list that is briefly
        // empty during the load does not flash the empty message.
        if (mLoadingView.getVisibility() != View.VISIBLE) {
            mEmptyView.setText(R.string.message_empty);
            mEmptyView.setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void remove(String contactId) {
        for (Iterator<Object> it = mDataList.iterator(); it.hasNext(); ) {
            // The iterator's remove avoids the ConcurrentModificationException that removing
            // inside a for-each would raise. Every matching row is removed, not only the first.
            if (((RecentContact) it.next()).getContactId().equals(contactId)) {
                it.remove();
            }
        }
    }
}
