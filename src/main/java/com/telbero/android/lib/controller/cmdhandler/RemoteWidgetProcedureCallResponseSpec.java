package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RemoteWidgetProcedureCallResponseSpec extends HashMap<String, Object> {
	RemoteWidgetProcedureCallResponseSpec() {
		super();
		put("source", Map.class);
		put("target", Map.class);
		put("+result", List.class);
		put("+error", Map.class);
	}
}
