package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class AnalyticsSetCampaignWithUrlSpec extends HashMap<String, Object> {
	AnalyticsSetCampaignWithUrlSpec() {
		super();
		put("url", String.class);
		put("+restrictions", new TrackerRestrictionsSpec());
	}
}
