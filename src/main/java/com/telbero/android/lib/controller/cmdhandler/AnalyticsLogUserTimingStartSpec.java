package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class AnalyticsLogUserTimingStartSpec extends HashMap<String, Object> {
	AnalyticsLogUserTimingStartSpec() {
		super();
		put("+category", String.class);
		put("+name", String.class);
		put("+action", String.class);
		put("+customParams", Map.class);
	}
}
