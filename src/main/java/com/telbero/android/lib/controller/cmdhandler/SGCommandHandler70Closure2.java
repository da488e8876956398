package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler70Closure2 extends HashMap<String, Object> {
	final SGCommandHandler_7_0 outer;

	SGCommandHandler70Closure2(final SGCommandHandler_7_0 handler) {
		super();
		outer = handler;
	}
}
