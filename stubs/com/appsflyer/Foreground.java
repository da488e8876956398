/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer.Foreground): holds the application and the listener.
 */
package com.appsflyer;

import android.app.Application;

public final class Foreground {

    private static Foreground instance;

    public final Application application;

    public ForegroundListener listener;

    private Foreground(Application application) {
        this.application = application;
    }

    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new Foreground(application);
        }
    }

    public static synchronized Foreground getInstance() {
        return instance;
    }
}
