package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler70Closure extends HashMap<String, Object> {
	SGCommandHandler70Closure() {
		super();
	}
}
