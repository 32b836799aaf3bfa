/* Stand-in for the DATracker analytics SDK (com.netease.mobidroid), not the real SDK: called members only; events are logged, nothing is sent. */
package com.netease.mobidroid;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class DATracker {
    private static final DATracker instance = new DATracker();

    public static void enableTracker(Context context, String appKey, String version, String channel, boolean autoTrack, boolean debug) {
    }

    public static DATracker getInstance() {
        return instance;
    }

    public void trackEvent(String event) {
        trackEvent(event, null);
    }

    public void trackEvent(String event, Map<String, String> attributes) {
        Log.d("DATracker", event + " " + attributes);
    }

    public void setLocation(double latitude, double longitude) {
        Log.d("DATracker", "location " + latitude + "," + longitude);
    }

    public void trackTimer(String event) {
        Log.d("DATracker", "timer " + event);
    }
}
