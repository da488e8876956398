package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Counts the started activities and tells the shell activity when the app enters the background or the foreground.
 */
public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private int startedActivities;

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        SGActivityAbstract shell = TelberoApp.getActivity();
        if (startedActivities == 1 && shell != null) {
            shell.onAppEnteredForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        SGActivityAbstract shell = TelberoApp.getActivity();
        if (startedActivities == 0 && shell != null) {
            shell.onAppEnteredBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
