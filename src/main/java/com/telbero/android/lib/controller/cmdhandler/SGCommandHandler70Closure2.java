package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler70Closure2 extends HashMap<String, Object> {
	SGCommandHandler70Closure2() {
		super();
	}
}
