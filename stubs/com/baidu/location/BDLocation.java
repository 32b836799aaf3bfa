/* Stand-in for the Baidu location SDK (com.baidu.location), a device service: not the real SDK, called members only. */
package com.baidu.location;

/** One location fix: coordinates and a readable description (empty when the fix has none). */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String locationDescribe;

    public BDLocation(double latitude, double longitude, String locationDescribe) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationDescribe = locationDescribe;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
