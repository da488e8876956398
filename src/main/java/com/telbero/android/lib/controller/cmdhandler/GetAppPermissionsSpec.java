package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class GetAppPermissionsSpec extends HashMap<String, Object> {
	GetAppPermissionsSpec() {
		super();
	}
}
