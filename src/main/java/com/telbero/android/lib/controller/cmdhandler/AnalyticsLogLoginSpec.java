package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class AnalyticsLogLoginSpec extends HashMap<String, Object> {
	AnalyticsLogLoginSpec() {
		super();
		put("+type", String.class);
		put("+customParams", Map.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
