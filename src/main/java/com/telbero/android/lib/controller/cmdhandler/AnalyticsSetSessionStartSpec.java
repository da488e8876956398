package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class AnalyticsSetSessionStartSpec extends HashMap<String, Object> {
	AnalyticsSetSessionStartSpec() {
		super();
		put("+name", String.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
