package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class SGCommandHandler50Closure4 extends HashMap<String, Object> {
	final SGCommandHandler_5_0 outer;

	SGCommandHandler50Closure4(final SGCommandHandler_5_0 handler) {
		super();
		outer = handler;
		put("trackerName", String.class);
		put("+configureEvents", Map.class);
	}
}
