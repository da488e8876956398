package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler50Closure21 extends HashMap<String, Object> {
	SGCommandHandler50Closure21() {
		super();
		put("trackerName", String.class);
	}
}
