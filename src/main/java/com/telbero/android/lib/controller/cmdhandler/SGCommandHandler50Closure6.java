package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler50Closure6 extends HashMap<String, Object> {
	SGCommandHandler50Closure6() {
		super();
		put("success", Boolean.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
