package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class AnalyticsLogCompletedRegistrationSpec extends HashMap<String, Object> {
	AnalyticsLogCompletedRegistrationSpec() {
		super();
		put("+registrationMethod", String.class);
		put("+customParams", Map.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
