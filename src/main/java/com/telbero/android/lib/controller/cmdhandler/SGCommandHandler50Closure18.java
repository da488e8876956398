package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class SGCommandHandler50Closure18 extends HashMap<String, Object> {
	SGCommandHandler50Closure18() {
		super();
		put("category", String.class);
		put("action", String.class);
		put("name", String.class);
		put("value", Double.class);
		put("+customParams", Map.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
