package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler50Closure25 extends HashMap<String, Object> {
	SGCommandHandler50Closure25() {
		super();
		put("+userId", String.class);
		put("+age", Double.class);
		put("+gender", String.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
