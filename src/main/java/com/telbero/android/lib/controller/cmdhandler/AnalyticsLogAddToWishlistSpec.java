package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AnalyticsLogAddToWishlistSpec extends HashMap<String, Object> {
	AnalyticsLogAddToWishlistSpec() {
		super();
		put("items", List.class);
		put("+customParams", Map.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
