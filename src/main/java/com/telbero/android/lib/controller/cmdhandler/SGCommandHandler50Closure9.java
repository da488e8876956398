package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class SGCommandHandler50Closure9 extends HashMap<String, Object> {
	SGCommandHandler50Closure9() {
		super();
		put("+registrationMethod", String.class);
		put("+customParams", Map.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
