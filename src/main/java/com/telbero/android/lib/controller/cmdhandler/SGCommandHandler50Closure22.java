package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler50Closure22 extends HashMap<String, Object> {
	final SGCommandHandler_5_0 outer;

	SGCommandHandler50Closure22(final SGCommandHandler_5_0 handler) {
		super();
		outer = handler;
		put("url", String.class);
		put("+restrictions", new SGCommandHandler50Closure6x1(this));
	}
}
