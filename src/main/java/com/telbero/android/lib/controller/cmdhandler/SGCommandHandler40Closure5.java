package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;

class SGCommandHandler40Closure5 extends HashMap<String, Object> {
	SGCommandHandler40Closure5() {
		super();
		put("service", String.class);
		put("+broadcastProfile", Boolean.class);
		put("+permissions", List.class);
	}
}
