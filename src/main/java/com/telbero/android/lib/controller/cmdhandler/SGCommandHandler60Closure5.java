package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class SGCommandHandler60Closure5 extends HashMap<String, Object> {
	final SGCommandHandler_6_0 outer;

	SGCommandHandler60Closure5(final SGCommandHandler_6_0 handler) {
		super();
		outer = handler;
		put("+type", String.class);
		put("+customParams", Map.class);
		put("+restrictions", new SGCommandHandler50Closure6x1(this));
	}
}
