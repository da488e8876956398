package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RemotePluginProcedureCallResponseSpec extends HashMap<String, Object> {
	RemotePluginProcedureCallResponseSpec() {
		super();
		put("source", Map.class);
		put("target", Map.class);
		put("+result", List.class);
		put("+error", Map.class);
	}
}
