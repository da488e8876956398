package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class AnalyticsLogEventSpec extends HashMap<String, Object> {
	AnalyticsLogEventSpec() {
		super();
		put("+shortName", String.class);
		put("+category", String.class);
		put("+action", String.class);
		put("+name", String.class);
		put("+customParams", Map.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
