/* Stand-in for the NetEase IM SDK (com.netease.nimlib), not the real SDK: called members only, state kept in memory. */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** A message of a chat room. */
public interface ChatRoomMessage extends IMMessage {
}
