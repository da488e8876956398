package com.telbero.android.app;

import android.app.Application;

/**
 * Base application of the library. Gives the library code static access to the application context.
 */
public abstract class SGAbstractApplication extends Application {

    /**
     * The running application, set in {@link #onCreate()}.
     */
    private static SGAbstractApplication context;

    /**
     * @return the running application, usable as application context
     */
    public static SGAbstractApplication getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
