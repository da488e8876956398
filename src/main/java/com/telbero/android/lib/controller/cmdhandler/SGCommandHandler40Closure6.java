package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler40Closure6 extends HashMap<String, Object> {
	final SGCommandHandler_4_0 outer;

	SGCommandHandler40Closure6(final SGCommandHandler_4_0 handler) {
		super();
		outer = handler;
		put("service", String.class);
	}
}
