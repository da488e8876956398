package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class AnalyticsLogOpenedFromPushNotificationSpec extends HashMap<String, Object> {
	AnalyticsLogOpenedFromPushNotificationSpec() {
		super();
		put("+customParams", Map.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
