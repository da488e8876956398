/*
 * Stand-in for the Facebook SDK (com.facebook.internal.Logger): writes to the Android log.
 */
package com.facebook.internal;

import android.util.Log;

import com.facebook.LoggingBehavior;

public final class Logger {

    public static void log(LoggingBehavior behavior, String tag, String message) {
        Log.w("FacebookSDK." + tag, behavior + ": " + message);
    }
}
