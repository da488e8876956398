/*
 * Passes procedure calls between webviews and the server. sendPluginProcedureCall stamps the
 * caller's source map with the webview's id and sends the call through TelberoApp.serverConnector.
 * Incoming replies and widget calls carry an id under "webview" in the target map. The handlers
 * remove that id, find the webview through the activity's webViewManager and run
 * window.sgxs.remotePluginProcedureCallResponse or remoteWidgetProcedureCall with the rest. When
 * the webview for a widget call is gone, an error goes back to the server instead.
 */
package com.telbero.android.lib.controller.webview.bridge;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.CommandSender;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.model.commands.server.SGremotePluginProcedureCall;
import com.telbero.android.lib.model.commands.server.SGremoteWidgetProcedureCallResponse;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.List;
import java.util.Map;

/** Brings together messages from JS Bridge and send
 * these over to the webviews that requested them. 
 * */
public final class WebViewBridge {

	/**
	 * Package-private so the value callbacks can log under the bridge's tag.
	 */
	String logTag=this.getClass().getSimpleName();

	public static void sendPluginProcedureCall(SGWebView webView, Map<String, Object> source, Map<String, Object> target, String functionName, List<Object> params) {		
		// This changes the caller's map; the id is stored as a decimal string, which the handlers
		// parse back with Long.valueOf.
		source.put("webview", String.valueOf(webView.getUniqueId()));
		CommandSender commandSender = TelberoApp.serverConnector;
		Map<String, Object> callParams = BridgeMessages.buildPluginCallParams(source, target, functionName, params);
		commandSender.send(new SGremotePluginProcedureCall(callParams).toJsonObject());
	}
	
	@SuppressWarnings("unchecked")
	public void handlePluginProcedureCallResponse(Map<String, Object> source, Map<String,Object> target, List<Object> result, Map<String,Object> error) {
		// Removing the key keeps the id out of the payload passed to JavaScript; a missing or
		// non-numeric value throws before any lookup.
		Long webViewId = Long.valueOf((String) target.remove("webview"));
		Logger.info(logTag, "remotePluginProcedureCallResponse webview id: "+webViewId);
	  SGWebView webView = TelberoApp.getActivity().controllers.webViewManager.getView(webViewId);

	  if (null != webView) {
	  	Logger.info(logTag, "webView found for id: "+webViewId);
	  	String jsCall = BridgeMessages.buildJsCall("remotePluginProcedureCallResponse", BridgeMessages.buildResponseParams(source, target, result, error));
	  	Logger.verbose(logTag, "jsCall -> " + jsCall);
	  	webView.evaluateJavascript(jsCall, new PluginValueCallback(this));
	  } else {
	  	Logger.warn(logTag, "webView could not found for id: "+webViewId);
    }
	}

	public void handleWidgetProcedureCall(Map<String, Object> source, Map<String, Object> target, String functionName, List<Object> params) {
		Long webViewId = Long.valueOf((String)target.remove("webview"));
		Logger.info(logTag, "remotePluginProcedureCallResponse webview id: " + webViewId);
		SGWebView webView = TelberoApp.getActivity().controllers.webViewManager.getView(webViewId);
		if (null != webView) {
			String jsCall = BridgeMessages.buildJsCall("remoteWidgetProcedureCall", BridgeMessages.buildPluginCallParams(source, target, functionName, params));
			Logger.verbose(logTag, "jsCall -> " + jsCall);
			webView.evaluateJavascript(jsCall, new ResponseValueCallback(this));
		} else {
			Logger.warn(logTag, "webView could not found for id: " + webViewId);
			// Source and target are swapped so the reply goes back to the caller; target no longer
			// holds the webview key at this point.
			sendWidgetProcedureCallResponse(target, source, null, new WebViewNotFoundError());
		}
		
	}
	
	public static void sendWidgetProcedureCallResponse(Map<String,Object> source, Map<String,Object> target, List<Object> result, Map<String,Object> error) {
	  CommandSender commandSender = TelberoApp.serverConnector;
	  Map<String, Object> responseParams = BridgeMessages.buildResponseParams(source, target, result, error);
	  commandSender.send(new SGremoteWidgetProcedureCallResponse(responseParams).toJsonObject());
  }
}
