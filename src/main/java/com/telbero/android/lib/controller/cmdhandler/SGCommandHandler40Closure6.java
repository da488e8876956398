package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler40Closure6 extends HashMap<String, Object> {
	SGCommandHandler40Closure6() {
		super();
		put("service", String.class);
	}
}
