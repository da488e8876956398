package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler50Closure25 extends HashMap<String, Object> {
	final SGCommandHandler_5_0 outer;

	SGCommandHandler50Closure25(final SGCommandHandler_5_0 handler) {
		super();
		outer = handler;
		put("+userId", String.class);
		put("+age", Double.class);
		put("+gender", String.class);
		put("+restrictions", new SGCommandHandler50Closure6x1(this));
	}
}
