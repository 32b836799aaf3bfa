/* Stand-in for Crashlytics/Fabric (crash reporting service), not the real SDK: called members only; nothing is reported. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
