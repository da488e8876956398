package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler60Closure3 extends HashMap<String, Object> {
	final SGCommandHandler_6_0 outer;

	SGCommandHandler60Closure3(final SGCommandHandler_6_0 handler) {
		super();
		outer = handler;
		put("+trackerName", String.class);
	}
}
