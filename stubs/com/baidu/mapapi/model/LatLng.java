/* Stand-in for the Baidu map search SDK (com.baidu.mapapi), a map service: not the real SDK, called members only. */
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
