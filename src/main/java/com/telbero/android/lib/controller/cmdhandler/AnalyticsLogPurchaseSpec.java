package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AnalyticsLogPurchaseSpec extends HashMap<String, Object> {
	AnalyticsLogPurchaseSpec() {
		super();
		put("id", String.class);
		put("+affiliation", String.class);
		put("+revenueGross", Double.class);
		put("+revenueNet", Double.class);
		put("+tax", Double.class);
		put("+shippingGross", Double.class);
		put("+shippingNet", Double.class);
		put("currency", String.class);
		put("+type", String.class);
		put("+success", Boolean.class);
		put("items", List.class);
		put("+customParams", Map.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
