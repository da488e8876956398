package com.telbero.android.lib.controller.tracking.tracker.appsflyer;

/**
 * Names of the custom AppsFlyer events and parameters, for which AppsFlyer has no standard name.
 */
final class TrackerEventKeys {
    static final String URL_EVENT = "af_campaign";
    static final String URL = "af_url";
    static final String TIMED_EVENT = "af_user_timing";
    static final String EVENT_PATH = "af_timing_event_id";
    static final String INTERVAL = "af_interval";
    static final String LIKE_EVENT = "af_like";
    static final String METHOD = "af_method";
}
