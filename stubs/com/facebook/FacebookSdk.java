/*
 * Stand-in for the Facebook SDK (com.facebook.FacebookSdk): remembers the context it was initialized with.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context;
    }
}
