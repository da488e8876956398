package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler50Closure3 extends HashMap<String, Object> {
	SGCommandHandler50Closure3() {
		super();
		put("+trackerName", String.class);
	}
}
