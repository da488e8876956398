package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

/** Specification of a social interaction: the invite, like and share commands take the same parameters. */
class SocialInteractionSpec extends HashMap<String, Object> {
	SocialInteractionSpec() {
		super();
		put("+type", String.class);
		put("+id", String.class);
		put("+name", String.class);
		put("+network", String.class);
		put("+customParams", Map.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
