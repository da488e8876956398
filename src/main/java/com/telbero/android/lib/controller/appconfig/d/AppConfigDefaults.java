package com.telbero.android.lib.controller.appconfig.d;

/**
 * The app's built-in app identifier and API server URL, set by the app at start.
 */
public final class AppConfigDefaults {

    public static String appIdentifier;

    public static String apiServerUrl;

    private AppConfigDefaults() {
    }

    public static String getAppIdentifier() {
        return appIdentifier;
    }

    public static String getApiServerUrl() {
        return apiServerUrl;
    }
}
