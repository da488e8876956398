package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class AnalyticsConfigureTrackerEventsSpec extends HashMap<String, Object> {
	AnalyticsConfigureTrackerEventsSpec() {
		super();
		put("trackerName", String.class);
		put("+configureEvents", Map.class);
	}
}
