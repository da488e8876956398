package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class SGCommandHandler50Closure2 extends HashMap<String, Object> {
	final SGCommandHandler_5_0 outer;

	SGCommandHandler50Closure2(final SGCommandHandler_5_0 handler) {
		super();
		outer = handler;
		put("trackerName", String.class);
		put("+useNetPrices", Boolean.class);
		put("+configureEvents", Map.class);
	}
}
