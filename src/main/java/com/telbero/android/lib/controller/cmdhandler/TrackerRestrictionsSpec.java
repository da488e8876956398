package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;

/** Specification of the tracker restrictions: {"blacklist": Boolean, "trackers": [names]}. */
class TrackerRestrictionsSpec extends HashMap<String, Object> {
	TrackerRestrictionsSpec() {
		super();
		put("blacklist", Boolean.class);
		put("trackers", List.class);
	}
}
