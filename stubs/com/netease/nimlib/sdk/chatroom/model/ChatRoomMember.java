/* Stand-in for the NetEase IM SDK (com.netease.nimlib), not the real SDK: called members only, state kept in memory. */
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class ChatRoomMember implements Serializable {
    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
