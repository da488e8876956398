package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class AnalyticsRemoveTrackerSpec extends HashMap<String, Object> {
	AnalyticsRemoveTrackerSpec() {
		super();
		put("trackerName", String.class);
	}
}
