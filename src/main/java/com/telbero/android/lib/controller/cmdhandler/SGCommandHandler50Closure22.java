package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler50Closure22 extends HashMap<String, Object> {
	SGCommandHandler50Closure22() {
		super();
		put("url", String.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
