/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer.AFLogger): writes to the Android log.
 */
package com.appsflyer;

import android.util.Log;

public final class AFLogger {

    private static final String TAG = "AppsFlyer";

    public static void afInfoLog(String message) {
        Log.i(TAG, message);
    }

    public static void afErrorLog(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void afDebugLog(String message) {
        Log.d(TAG, message);
    }

    public static void afVerboseLog(String message) {
        Log.v(TAG, message);
    }
}
