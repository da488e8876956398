/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib): keeps the tracked events so a test can read them
 * back; sends nothing.
 */
package com.appsflyer;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public final List<TrackedEvent> trackedEvents = Collections.synchronizedList(new ArrayList<TrackedEvent>());

    public ForegroundListener foregroundListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public static void setProperty(String key, String value) {
        AppsFlyerProperties.getInstance().set(key, value);
    }

    /** a null name is the app launch */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        trackedEvents.add(new TrackedEvent(eventName, eventValues));
    }

    /** registers on GCM with the project number property and keeps the token */
    public void registerOnGcm(Context context) {
        try {
            AppsFlyerProperties.getInstance().set("gcmToken", GoogleCloudMessaging.getInstance(context)
                    .register(AppsFlyerProperties.getInstance().getString("gcmProjectNumber")));
        } catch (IOException e) {
            AFLogger.afErrorLog("Could not register on GCM", e);
        }
    }

    /**
     * One tracked event: its name and values.
     */
    public static final class TrackedEvent {
        public final String name;
        public final Map<String, Object> values;

        TrackedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }
}
