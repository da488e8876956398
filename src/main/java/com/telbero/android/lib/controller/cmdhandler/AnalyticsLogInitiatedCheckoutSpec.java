package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class AnalyticsLogInitiatedCheckoutSpec extends HashMap<String, Object> {
	AnalyticsLogInitiatedCheckoutSpec() {
		super();
		put("+valueNet", Double.class);
		put("+valueGross", Double.class);
		put("+type", String.class);
		put("+id", String.class);
		put("+numItems", Double.class);
		put("+paymentInfoAvailable", Boolean.class);
		put("+currency", String.class);
		put("+customParams", Map.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
