package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class ReplacePageSpec extends HashMap<String, Object> {
	ReplacePageSpec() {
		super();
		put("src", String.class);
		put("+targetTab", String.class);
		put("+title", String.class);
		put("+previewSrc", String.class);
		put("+previewParams", Map.class);
		put("+nonUserInteractionViewChange", Boolean.class);
	}
}
