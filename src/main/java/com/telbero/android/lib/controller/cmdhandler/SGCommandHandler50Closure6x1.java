package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Specification of the tracker restrictions: {"blacklist": Boolean, "trackers": [names]}. */
class SGCommandHandler50Closure6x1 extends HashMap<String, Object> {
	final Map<String, Object> outer;

	SGCommandHandler50Closure6x1(final Map<String, Object> spec) {
		super();
		outer = spec;
		put("blacklist", Boolean.class);
		put("trackers", List.class);
	}
}
