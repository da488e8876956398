package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;

class SGCommandHandler40Closure5 extends HashMap<String, Object> {
	final SGCommandHandler_4_0 outer;

	SGCommandHandler40Closure5(final SGCommandHandler_4_0 handler) {
		super();
		outer = handler;
		put("service", String.class);
		put("+broadcastProfile", Boolean.class);
		put("+permissions", List.class);
	}
}
