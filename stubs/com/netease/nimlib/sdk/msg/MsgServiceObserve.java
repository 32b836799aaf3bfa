/* Stand-in for the NetEase IM SDK (com.netease.nimlib), not the real SDK: called members only, state kept in memory. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.Observers;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * A class in this stub, unlike the SDK's interface: each observe method passes the observer and
 * register flag to its own in-memory Observers list.
 */
public class MsgServiceObserve {
    final Observers<List<RecentContact>> recent = new Observers<>();
    final Observers<RecentContact> deleted = new Observers<>();
    final Observers<IMMessage> status = new Observers<>();
    final Observers<List<IMMessage>> incoming = new Observers<>();
    final Observers<CustomNotification> customNotification = new Observers<>();

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recent.register(observer, register);
    }

    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        deleted.register(observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        status.register(observer, register);
    }

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        incoming.register(observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        customNotification.register(observer, register);
    }
}
