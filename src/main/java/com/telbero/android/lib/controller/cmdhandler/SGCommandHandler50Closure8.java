package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SGCommandHandler50Closure8 extends HashMap<String, Object> {
	final SGCommandHandler_5_0 outer;

	SGCommandHandler50Closure8(final SGCommandHandler_5_0 handler) {
		super();
		outer = handler;
		put("items", List.class);
		put("+customParams", Map.class);
		put("+restrictions", new SGCommandHandler50Closure6x1(this));
	}
}
