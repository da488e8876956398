/*
 * Stand-in for the AppsFlyer SDK (obfuscated com.appsflyer.s = AFLogger): writes to the Android log.
 */
package com.appsflyer;

import android.util.Log;

public final class s {

    private static final String TAG = "AppsFlyer";

    /** afInfoLog */
    public static void a(String message) {
        Log.i(TAG, message);
    }

    /** afErrorLog */
    public static void a(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /** afDebugLog */
    public static void b(String message) {
        Log.d(TAG, message);
    }

    /** afVerboseLog */
    public static void d(String message) {
        Log.v(TAG, message);
    }
}
