/*
 * Stand-in for the AppsFlyer SDK: the listener that AppsFlyerLib registers on Foreground.
 */
package com.appsflyer;

public final class ForegroundListener {

    public final AppsFlyerLib lib;

    public ForegroundListener(AppsFlyerLib lib) {
        this.lib = lib;
    }
}
