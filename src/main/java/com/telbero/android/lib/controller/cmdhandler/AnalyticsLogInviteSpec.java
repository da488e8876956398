package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class AnalyticsLogInviteSpec extends HashMap<String, Object> {
	AnalyticsLogInviteSpec() {
		super();
		put("+type", String.class);
		put("+id", String.class);
		put("+name", String.class);
		put("+network", String.class);
		put("+customParams", Map.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
