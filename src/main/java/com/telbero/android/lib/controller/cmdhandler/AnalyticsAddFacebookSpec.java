package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class AnalyticsAddFacebookSpec extends HashMap<String, Object> {
	AnalyticsAddFacebookSpec() {
		super();
		put("trackerName", String.class);
		put("+useNetPrices", Boolean.class);
		put("+configureEvents", Map.class);
	}
}
