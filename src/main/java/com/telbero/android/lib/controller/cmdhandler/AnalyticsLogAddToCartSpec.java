package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AnalyticsLogAddToCartSpec extends HashMap<String, Object> {
	AnalyticsLogAddToCartSpec() {
		super();
		put("items", List.class);
		put("+position", String.class);
		put("+customDimensions", List.class);
		put("+customMetrics", List.class);
		put("+customParams", Map.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
