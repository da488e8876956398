package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler50Closure5 extends HashMap<String, Object> {
	SGCommandHandler50Closure5() {
		super();
	}
}
