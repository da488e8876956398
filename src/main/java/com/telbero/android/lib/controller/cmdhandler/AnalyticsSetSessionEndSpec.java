/*
 * A map-based parameter spec whose single entry pairs "+restrictions" with a tracker restrictions
 * spec.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class AnalyticsSetSessionEndSpec extends HashMap<String, Object> {
	AnalyticsSetSessionEndSpec() {
		super();
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
