/*
 * Stand-in for the AppsFlyer SDK (obfuscated com.appsflyer.h = AppsFlyerLib): keeps the tracked events so a test can
 * read them back; sends nothing.
 */
package com.appsflyer;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class h {

    private static final h instance = new h();

    public final List<TrackedEvent> trackedEvents = Collections.synchronizedList(new ArrayList<TrackedEvent>());

    /** the foreground listener */
    public i g;

    /** getInstance */
    public static h a() {
        return instance;
    }

    /** setProperty */
    public static void a(String key, String value) {
        p.a().a.put(key, value);
    }

    /** trackEvent; a null name is the app launch */
    public void a(Context context, String eventName, Map<String, Object> eventValues) {
        trackedEvents.add(new TrackedEvent(eventName, eventValues));
    }

    /** registers on GCM with the project number property and keeps the token */
    public void a(Context context) {
        try {
            p.a().a.put("gcmToken", GoogleCloudMessaging.getInstance(context).register(p.a().a("gcmProjectNumber")));
        } catch (IOException e) {
            s.a("Could not register on GCM", e);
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
