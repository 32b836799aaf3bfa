/* Stand-in for the NetEase IM SDK audio/video calls (com.netease.nimlib.sdk.avchat), not the real SDK: nothing is captured or drawn. */
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Multi-user rooms by name: a room is open once someone on the teacher's side has joined it
 * (userJoined). This device joins when RTC is on, hears of the others through the state
 * observers, and keeps its audience role and mic state. A remote render is set up only for an
 * account in the joined room; renders draw nothing.
 * Answers and events come on the main thread.
 */
public class AVChatManager {
    private static final AVChatManager instance = new AVChatManager();

    private final List<AVChatStateObserver> observers = new ArrayList<>();
    private final Map<String, Set<String>> rooms = new HashMap<>();
    private final Map<String, Object> parameters = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String joinedRoom;
    private boolean rtcEnabled;
    private boolean videoEnabled;
    private boolean audienceRole;
    private boolean localAudioMuted;
    private AVChatCameraCapturer capturer;

    public static AVChatManager getInstance() {
        return instance;
    }

    public boolean enableRtc() {
        rtcEnabled = true;
        return true;
    }

    public boolean disableRtc() {
        rtcEnabled = false;
        joinedRoom = null;
        return true;
    }

    public boolean enableVideo() {
        videoEnabled = true;
        return true;
    }

    public boolean disableVideo() {
        videoEnabled = false;
        return true;
    }

    public boolean stopVideoPreview() {
        return true;
    }

    public void setupVideoCapturer(AVChatCameraCapturer videoCapturer) {
        capturer = videoCapturer;
    }

    public void setParameter(String key, Object value) {
        parameters.put(key, value);
    }

    public void setParameters(AVChatParameters params) {
        parameters.putAll(params.values);
    }

    public synchronized void observeAVChatState(AVChatStateObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    /** 404 when nobody has opened the room, -1 with RTC off; otherwise joined, the others reported. */
    public synchronized void joinRoom2(final String roomName, AVChatType type, final AVChatCallback<AVChatData> callback) {
        final Set<String> room = rooms.get(roomName);
        final boolean enabled = rtcEnabled;
        if (room != null && enabled) {
            joinedRoom = roomName;
        }
        final List<String> others = room == null ? new ArrayList<String>() : new ArrayList<>(room);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (room == null || !enabled) {
                    callback.onFailed(room == null ? 404 : -1);
                    return;
                }
                callback.onSuccess(new AVChatData(roomName));
                for (AVChatStateObserver o : copy()) {
                    o.onJoinedChannel(200, null, null, 0);
                    for (String account : others) {
                        o.onUserJoined(account);
                    }
                }
            }
        });
    }

    public synchronized void leaveRoom2(String roomName, final AVChatCallback<Void> callback) {
        final boolean wasIn = roomName.equals(joinedRoom);
        if (wasIn) {
            joinedRoom = null;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
                for (AVChatStateObserver o : wasIn ? copy() : new ArrayList<AVChatStateObserver>()) {
                    o.onLeaveChannel();
                }
            }
        });
    }

    public synchronized String getJoinedRoom() {
        return joinedRoom;
    }

    /** The teacher's side: an account joins the room, opening it; a joined device hears of it. */
    public synchronized void userJoined(final String roomName, final String account) {
        Set<String> room = rooms.get(roomName);
        if (room == null) {
            room = new LinkedHashSet<>();
            rooms.put(roomName, room);
        }
        room.add(account);
        if (roomName.equals(joinedRoom)) {
            final List<AVChatStateObserver> list = copy();
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (AVChatStateObserver o : list) {
                        o.onUserJoined(account);
                    }
                }
            });
        }
    }

    public void enableAudienceRole(boolean enable) {
        audienceRole = enable;
    }

    public boolean isAudienceRole() {
        return audienceRole;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public synchronized boolean setupRemoteVideoRender(String account, AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        return joinedRoom != null && rooms.get(joinedRoom).contains(account);
    }

    public boolean setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        return true;
    }

    private synchronized List<AVChatStateObserver> copy() {
        return new ArrayList<>(observers);
    }
}
