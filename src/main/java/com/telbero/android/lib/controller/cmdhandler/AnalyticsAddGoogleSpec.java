package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class AnalyticsAddGoogleSpec extends HashMap<String, Object> {
	AnalyticsAddGoogleSpec() {
		super();
		put("+trackerName", String.class);
	}
}
