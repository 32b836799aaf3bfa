/* Stand-in for Crashlytics/Fabric (crash reporting service), not the real SDK: called members only; nothing is reported. */
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {
    private static CrashlyticsCore instance;
    private String userIdentifier;

    public static CrashlyticsCore getInstance() {
        return instance;
    }

    public void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static class Builder {
        public CrashlyticsCore build() {
            instance = new CrashlyticsCore();
            return instance;
        }
    }
}
