package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class SGCommandHandler60Closure2 extends HashMap<String, Object> {
	SGCommandHandler60Closure2() {
		super();
		put("trackerName", String.class);
		put("+useNetPrices", Boolean.class);
		put("+configureEvents", Map.class);
	}
}
