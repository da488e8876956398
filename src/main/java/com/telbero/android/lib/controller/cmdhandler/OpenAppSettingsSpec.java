package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class OpenAppSettingsSpec extends HashMap<String, Object> {
	OpenAppSettingsSpec() {
		super();
	}
}
