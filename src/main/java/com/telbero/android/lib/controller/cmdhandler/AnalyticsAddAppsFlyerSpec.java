package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class AnalyticsAddAppsFlyerSpec extends HashMap<String, Object> {
	AnalyticsAddAppsFlyerSpec() {
		super();
		put("+trackerName", String.class);
		put("+devKey", String.class);
		put("+useNetPrices", Boolean.class);
		put("+configureEvents", Map.class);
	}
}
