/*
 * Builds the map payloads passed between webviews and the plugin bridge, and turns a payload into
 * a JavaScript call string. Both builders return new top-level copies of source, target, params,
 * result and error, so later edits to the caller's maps or lists don't change a built payload;
 * nested values are still shared.
 */
package com.telbero.android.lib.controller.webview.bridge;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The actual message structure between webview and bridge plugin
 * 
 * {
    "source": object,
    "target": object,
    "functionName": string,
    "params": array
} * 
 * */
public final class BridgeMessages {

	protected static Map<String, Object> buildPluginCallParams(Map<String, Object> source,
			Map<String, Object> target, String functionName, List<Object> params) {
		
		Map<String, Object> map = new HashMap<>();
		Map<String, Object> sourceCopy = new HashMap<>();
		Map<String, Object> targetCopy = new HashMap<>();
		List<Object> paramsCopy = new ArrayList<>();
		for(String key : source.keySet()) {
			sourceCopy.put(key, source.get(key));
		}
		for(String key : target.keySet()) {
			targetCopy.put(key, target.get(key));
		}
		for(Object param : params) {
			paramsCopy.add(param);
		}
		map.put("source", sourceCopy);
		map.put("target", targetCopy);
		map.put("functionName", functionName);
		map.put("params", paramsCopy);
		return map;
	}

	protected static Map<String, Object> buildResponseParams(
			Map<String, Object> source, Map<String, Object> target, List<Object> result, Map<String, Object> error) {
		Map<String, Object> params = new HashMap<>();
		Map<String, Object> sourceCopy = new HashMap<>();
		for(String key : source.keySet()) {
			sourceCopy.put(key, source.get(key));
		}
		params.put("source", sourceCopy);
		
		Map<String, Object> targetCopy = new HashMap<>();
		for(String key : target.keySet()) {
			targetCopy.put(key, target.get(key));
		}
		params.put("target", targetCopy);
		// The result and error keys are left out entirely when null, so a payload carries only the
		// parts that were given.
		if(null != result) {
			List<Object> resultCopy = new ArrayList<>();
			for(Object entry : result) {
				resultCopy.add(entry);
			}
			params.put("result", resultCopy);
		} 
		if(null != error) {
			Map<String, Object> errorCopy = new HashMap<>();
			for(String key : error.keySet()) {
				errorCopy.put(key, error.get(key));
			}
			params.put("error", errorCopy);
		}
		return params;
	}

	protected static String buildJsCall(String methodname,
			Map<String, Object> params) {
		Gson gson = new Gson();
		// Serializes params with Gson; for example method "foo" with {"a":1} gives
		// window.sgxs.foo({"a":1});, so the page must define that function.
		return new StringBuilder("window.sgxs.").append(methodname)
				.append("(").append(gson.toJson(params)).append(");")
				.toString();
	}

	
}
