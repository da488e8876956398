/*
 * Stand-in for a class of the AppsFlyer SDK that keeps the developer key.
 */
package com.appsflyer;

public final class DevKeyHolder {

    public static String devKey;

    public static void setDevKey(String key) {
        devKey = key;
    }
}
