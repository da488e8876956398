package com.telbero.android.lib.controller.event;

/**
 * This class holds static string names for global events.
 */
public final class EventNames {

	/**
	 * The string values, not the field names, are the event names; changing a value renames the
	 * event.
	 */
	public static String openPushNotificationEvent = "openPushNotification";
	public static String openDeepLinkEvent = "openDeepLink";
	public static String appPermissionsResponseEvent = "getAppPermissionsResponse";
}
