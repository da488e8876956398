package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class SGCommandHandler50Closure16 extends HashMap<String, Object> {
	SGCommandHandler50Closure16() {
		super();
		put("+query", String.class);
		put("+success", Boolean.class);
		put("+type", String.class);
		put("+hits", Double.class);
		put("+customParams", Map.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
