package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class SGCommandHandler50Closure4 extends HashMap<String, Object> {
	SGCommandHandler50Closure4() {
		super();
		put("trackerName", String.class);
		put("+configureEvents", Map.class);
	}
}
