package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class AnalyticsLogSearchSpec extends HashMap<String, Object> {
	AnalyticsLogSearchSpec() {
		super();
		put("+query", String.class);
		put("+success", Boolean.class);
		put("+type", String.class);
		put("+hits", Double.class);
		put("+customParams", Map.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
