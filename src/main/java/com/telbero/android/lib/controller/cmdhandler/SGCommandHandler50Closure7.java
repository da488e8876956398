package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SGCommandHandler50Closure7 extends HashMap<String, Object> {
	SGCommandHandler50Closure7() {
		super();
		put("items", List.class);
		put("+position", String.class);
		put("+customDimensions", List.class);
		put("+customMetrics", List.class);
		put("+customParams", Map.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
