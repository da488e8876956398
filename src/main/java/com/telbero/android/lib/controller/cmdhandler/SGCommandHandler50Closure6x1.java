package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;

/** Specification of the tracker restrictions: {"blacklist": Boolean, "trackers": [names]}. */
class SGCommandHandler50Closure6x1 extends HashMap<String, Object> {
	SGCommandHandler50Closure6x1() {
		super();
		put("blacklist", Boolean.class);
		put("trackers", List.class);
	}
}
