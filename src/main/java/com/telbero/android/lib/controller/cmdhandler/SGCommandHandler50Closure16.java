package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class SGCommandHandler50Closure16 extends HashMap<String, Object> {
	final SGCommandHandler_5_0 outer;

	SGCommandHandler50Closure16(final SGCommandHandler_5_0 handler) {
		super();
		outer = handler;
		put("+query", String.class);
		put("+success", Boolean.class);
		put("+type", String.class);
		put("+hits", Double.class);
		put("+customParams", Map.class);
		put("+restrictions", new SGCommandHandler50Closure6x1(this));
	}
}
