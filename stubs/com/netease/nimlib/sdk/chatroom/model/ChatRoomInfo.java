/* Stand-in for the NetEase IM SDK (com.netease.nimlib), not the real SDK: called members only, state kept in memory. */
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A room's id, its creator (the teacher) and the extension its creator keeps up to date. */
public class ChatRoomInfo implements Serializable {
    private final String roomId;
    private final String creator;
    private final Map<String, Object> extension;

    public ChatRoomInfo(String roomId, String creator, Map<String, Object> extension) {
        this.roomId = roomId;
        this.creator = creator;
        this.extension = new HashMap<>(extension);
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCreator() {
        return creator;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }
}
