package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class AnalyticsLogUserTimingSpec extends HashMap<String, Object> {
	AnalyticsLogUserTimingSpec() {
		super();
		put("category", String.class);
		put("action", String.class);
		put("name", String.class);
		put("value", Double.class);
		put("+customParams", Map.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
