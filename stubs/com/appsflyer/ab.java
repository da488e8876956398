/*
 * Stand-in for the AppsFlyer SDK (obfuscated com.appsflyer.ab): keeps the developer key.
 */
package com.appsflyer;

public final class ab {

    public static String devKey;

    public static void a(String key) {
        devKey = key;
    }
}
