/* Stand-in for Crashlytics/Fabric (crash reporting service), not the real SDK: called members only; nothing is reported. */
package io.fabric.sdk.android;

public abstract class Kit {
}
