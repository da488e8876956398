package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class LogOutFromIdentityServiceSpec extends HashMap<String, Object> {
	LogOutFromIdentityServiceSpec() {
		super();
		put("service", String.class);
	}
}
