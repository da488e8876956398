/*
 * Stand-in for the AppsFlyer SDK (obfuscated com.appsflyer.i = the foreground listener of AppsFlyerLib).
 */
package com.appsflyer;

public final class i {

    public final h lib;

    public i(h lib) {
        this.lib = lib;
    }
}
