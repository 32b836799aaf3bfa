/* Stand-in for the Baidu location SDK (com.baidu.location), a device service: not the real SDK, called members only. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's position comes from the JVM system property {@link #DEVICE_LOCATION}
 * ("latitude,longitude,description"); unset, the device has no fix (0, 0, no description).
 * start() delivers one fix to the listeners on the main thread.
 */
public class LocationClient {
    public static final String DEVICE_LOCATION = "device.location";
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        String[] fix = System.getProperty(DEVICE_LOCATION, "0,0,").split(",", 3);
        final BDLocation location = new BDLocation(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]), fix[2]);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
