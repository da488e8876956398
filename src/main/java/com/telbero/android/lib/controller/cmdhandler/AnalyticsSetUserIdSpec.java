package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class AnalyticsSetUserIdSpec extends HashMap<String, Object> {
	AnalyticsSetUserIdSpec() {
		super();
		put("+userId", String.class);
		put("+age", Double.class);
		put("+gender", String.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
