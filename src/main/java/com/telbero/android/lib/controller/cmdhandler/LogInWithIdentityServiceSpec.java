package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;

class LogInWithIdentityServiceSpec extends HashMap<String, Object> {
	LogInWithIdentityServiceSpec() {
		super();
		put("service", String.class);
		put("+broadcastProfile", Boolean.class);
		put("+permissions", List.class);
	}
}
