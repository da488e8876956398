package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class SGCommandHandler50Closure9 extends HashMap<String, Object> {
	final SGCommandHandler_5_0 outer;

	SGCommandHandler50Closure9(final SGCommandHandler_5_0 handler) {
		super();
		outer = handler;
		put("+registrationMethod", String.class);
		put("+customParams", Map.class);
		put("+restrictions", new SGCommandHandler50Closure6x1(this));
	}
}
