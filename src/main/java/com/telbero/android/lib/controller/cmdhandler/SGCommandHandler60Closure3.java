package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler60Closure3 extends HashMap<String, Object> {
	SGCommandHandler60Closure3() {
		super();
		put("+trackerName", String.class);
	}
}
