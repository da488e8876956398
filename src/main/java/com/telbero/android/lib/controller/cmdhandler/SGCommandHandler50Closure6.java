package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler50Closure6 extends HashMap<String, Object> {
	final SGCommandHandler_5_0 outer;

	SGCommandHandler50Closure6(final SGCommandHandler_5_0 handler) {
		super();
		outer = handler;
		put("success", Boolean.class);
		put("+restrictions", new SGCommandHandler50Closure6x1(this));
	}
}
