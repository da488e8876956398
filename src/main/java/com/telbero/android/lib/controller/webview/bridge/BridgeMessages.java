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
		Map<String, Object> sourceHazelMap = new HashMap<>();
		Map<String, Object> targetHazelMap = new HashMap<>();
		List<Object> paramsHazelList = new ArrayList<>();
		for(String key : source.keySet()) {
			sourceHazelMap.put(key, source.get(key));
		}
		for(String key : target.keySet()) {
			targetHazelMap.put(key, target.get(key));
		}
		for(Object param : params) {
			paramsHazelList.add(param);
		}
		map.put("source", sourceHazelMap);
		map.put("target", targetHazelMap);
		map.put("functionName", functionName);
		map.put("params", paramsHazelList);
		return map;
	}

	protected static Map<String, Object> buildResponseParams(
			Map<String, Object> source, Map<String, Object> target, List<Object> result, Map<String, Object> error) {
		Map<String, Object> params = new HashMap<>();
		Map<String, Object> sourceHazelMap = new HashMap<>();
		for(String key : source.keySet()) {
			sourceHazelMap.put(key, source.get(key));
		}
		params.put("source", sourceHazelMap);
		
		Map<String, Object> targetHazelMap = new HashMap<>();
		for(String key : target.keySet()) {
			targetHazelMap.put(key, target.get(key));
		}
		params.put("target", targetHazelMap);
		if(null != result) {
			List<Object> resultHazelList = new ArrayList<>();
			for(Object entry : result) {
				resultHazelList.add(entry);
			}
			params.put("result", resultHazelList);
		} 
		if(null != error) {
			Map<String, Object> errorHazelMap = new HashMap<>();
			for(String key : error.keySet()) {
				errorHazelMap.put(key, error.get(key));
			}
			params.put("error", errorHazelMap);
		}
		return params;
	}

	protected static String buildJsCall(String methodname,
			Map<String, Object> params) {
		Gson gson = new Gson();
		return new StringBuilder("window.sgxs.").append(methodname)
				.append("(").append(gson.toJson(params)).append(");")
				.toString();
	}

	
}
