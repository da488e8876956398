package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RemotePluginProcedureCallSpec extends HashMap<String, Object> {
	RemotePluginProcedureCallSpec() {
		super();
		put("source", Map.class);
		put("target", Map.class);
		put("functionName", String.class);
		put("params", List.class);
	}
}
