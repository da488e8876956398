package com.telbero.android.lib.config;

/**
 * Configuration of the app build and of its tracking, set by the app before the shell starts.
 */
public final class TrackingConfig {

    /**
     * No tracking at all.
     */
    public static boolean trackingDisabled = false;

    /**
     * Facebook tracking and sign-in are offered.
     */
    public static boolean facebookEnabled = false;

    /**
     * Development build: shows the version toast and the app-config dialog.
     */
    public static boolean devMode = false;

    /**
     * Debugging of the web views is enabled.
     */
    public static boolean debugEnabled = false;

    /**
     * Resources are not prefetched.
     */
    public static boolean fetchDisabled = false;

    /**
     * The appStart request leaves out the boot app identifier.
     */
    public static boolean suppressBootAppIdentifier = false;

    /**
     * The app runs in the tablet layout.
     */
    public static boolean isTablet = false;

    public static String appVersion = "";

    public static String codeBase = "";

    public static String shopNumber = "";

    /**
     * The device identifier given by the server, sent with every request.
     */
    public static String deviceId = null;

    /**
     * The user agent of the web views.
     */
    public static String userAgent = null;

    private TrackingConfig() {
    }

    /**
     * Keeps the device identifier the server has given.
     *
     * @param id the device identifier
     */
    public static void storeDeviceId(String id) {
        deviceId = id;
    }
}
