package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class SGCommandHandler60Closure5 extends HashMap<String, Object> {
	SGCommandHandler60Closure5() {
		super();
		put("+type", String.class);
		put("+customParams", Map.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
