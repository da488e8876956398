package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler50Closure24 extends HashMap<String, Object> {
	SGCommandHandler50Closure24() {
		super();
		put("+name", String.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
