package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler50Closure23 extends HashMap<String, Object> {
	SGCommandHandler50Closure23() {
		super();
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
