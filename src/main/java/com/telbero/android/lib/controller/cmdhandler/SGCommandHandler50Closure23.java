package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler50Closure23 extends HashMap<String, Object> {
	final SGCommandHandler_5_0 outer;

	SGCommandHandler50Closure23(final SGCommandHandler_5_0 handler) {
		super();
		outer = handler;
		put("+restrictions", new SGCommandHandler50Closure6x1(this));
	}
}
