package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class AnalyticsLogAddedPaymentInfoSpec extends HashMap<String, Object> {
	AnalyticsLogAddedPaymentInfoSpec() {
		super();
		put("success", Boolean.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
