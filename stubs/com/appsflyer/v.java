/*
 * Stand-in for the AppsFlyer SDK (obfuscated com.appsflyer.v = Foreground): holds the application and the listener.
 */
package com.appsflyer;

import android.app.Application;

public final class v {

    private static v instance;

    public final Application application;

    /** listener */
    public i a;

    private v(Application application) {
        this.application = application;
    }

    /** init */
    public static synchronized void a(Application application) {
        if (instance == null) {
            instance = new v(application);
        }
    }

    /** getInstance */
    public static synchronized v a() {
        return instance;
    }
}
