package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class AnalyticsEndBufferingSpec extends HashMap<String, Object> {
	AnalyticsEndBufferingSpec() {
		super();
	}
}
