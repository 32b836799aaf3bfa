/* Stand-in for the Baidu location SDK (com.baidu.location), a device service: not the real SDK, called members only. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
