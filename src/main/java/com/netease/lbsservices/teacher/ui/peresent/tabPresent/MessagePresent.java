/*
 * Connects the message view to the NIM SDK. requestMessages queries the recent contacts once and
 * hands them over. registerObservers adds or removes four observers that pass SDK events on to the
 * view. Removal needs the same observer instances that were added, so they are held in fields
 * rather than created on each call.
 */
package com.netease.lbsservices.teacher.ui.peresent.tabPresent;

import com.netease.lbsservices.teacher.ui.IView.IMessageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Recent conversations from the IM SDK, and its changes while the view observes.
 */
public class MessagePresent {
    private IMessageView mView;

    public MessagePresent(IMessageView view) {
        this.mView = view;
    }

    public void requestMessages() {
        // The view shows loading before the query. On success it gets the data before
        // afterLoading, the order its empty-text handling depends on.
        mView.beforeLoading();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recents) {
                mView.onDataChanged(recents);
                mView.afterLoading();
            }

            @Override
            public void onFailed(int code) {
                // On failure afterLoading is never called; showError hides the loading view
                // itself.
                mView.showError(code);
            }

            @Override
            public void onException(Throwable exception) {
                // -1 is passed when the call throws instead of returning a code.
                mView.showError(-1);
            }
        });
    }

    public void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        // register true adds each observer and false removes it, so one pair of calls brackets the
        // view's life.
        service.observeRecentContact(recentObserver, register);
        service.observeRecentContactDeleted(deleteObserver, register);
        service.observeMsgStatus(statusObserver, register);
        // Every batch of received messages is forwarded to onAitMessage.
        service.observeReceiveMessage(messageObserver, register);
    }

    /**
     * Field initialisers run before the constructor body, so the observers exist before any
     * registerObservers call.
     */
    private Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recents) {
            mView.onRecentContact(recents);
        }
    };

    private Observer<RecentContact> deleteObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recent) {
            mView.onDeleteMessage(recent);
        }
    };

    private Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            mView.onStatusChange(message);
        }
    };

    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            mView.onAitMessage(messages);
        }
    };
}
