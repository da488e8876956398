package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class SGCommandHandler60Closure extends HashMap<String, Object> {
	final SGCommandHandler_6_0 outer;

	SGCommandHandler60Closure(final SGCommandHandler_6_0 handler) {
		super();
		outer = handler;
		put("+trackerName", String.class);
		put("+devKey", String.class);
		put("+useNetPrices", Boolean.class);
		put("+configureEvents", Map.class);
	}
}
