/*
 * Adds command handlers on top of SGCommandHandler_3_0, where each command pairs a _spec method
 * that returns its parameter spec with a handler taking the command name, a parameter map and the
 * calling SGWebView; a null webview marks a command that came from the server. The four remote
 * procedure commands check that direction and pass the map's source, target, function name,
 * params, result or error entries on through WebViewBridge. Calls from a webview go out through
 * the bridge's static senders, while server messages go into the registry's bridge instance. The
 * identity commands log in to or out of Facebook through a FacebookIdentityService kept on the
 * activity's IdentityEventDispatcher, which either command creates on first use.
 */
package com.telbero.android.lib.controller.cmdhandler;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.ControllerRegistry;
import com.telbero.android.lib.controller.identity.IdentityEventDispatcher;
import com.telbero.android.lib.controller.identity.facebook.DefaultPermissions;
import com.telbero.android.lib.controller.identity.facebook.FacebookIdentityService;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.controller.webview.bridge.WebViewBridge;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class SGCommandHandler_4_0 extends SGCommandHandler_3_0 {
	
	/**
	 * getClass() gives the runtime class, so for a subclass instance this field holds the
	 * subclass's simple name, not this class's.
	 */
	private String TAG = getClass().getSimpleName();

	//! remotePluginProcedureCall

	public Object remotePluginProcedureCall_spec(final String command) {
		return new RemotePluginProcedureCallSpec();
	}

	public void remotePluginProcedureCall(final String command, final Map<String, Object> params, final SGWebView webView) {
		
		// Only calls from a webview are forwarded; a null webview means the command arrived from
		// the server, and it is dropped with a logged error instead of an exception.
		if( webView != null ){
			// These casts are unchecked, so an entry of the wrong type fails here with
			// ClassCastException, while an absent key just yields null and is passed on as is.
			Map<String, Object> source = (Map<String, Object>)params.get("source");
			Map<String, Object> target = (Map<String, Object>)params.get("target");
			String functionName = (String)params.get("functionName");
			List<Object> data = (List<Object>)params.get("params");

			ControllerRegistry controller = TelberoApp.getActivity().controllers;
			// forward the call from webview to the plugin
			WebViewBridge.sendPluginProcedureCall(webView, source, target, functionName, data);
		}
		else{
			Logger.error(TAG, "The command 'remotePluginProcedureCall' can be sent only from webview.", true);
		}
	}

	//! remotePluginProcedureCallResponse

	public Object remotePluginProcedureCallResponse_spec(final String command) {
		return new RemotePluginProcedureCallResponseSpec();
	}

	public void remotePluginProcedureCallResponse(final String command, final Map<String, Object> params, final SGWebView webView) {
		// This is the reverse of the plugin-call check: a response to a plugin call is accepted
		// only when no webview is attached, and it goes to the registry's bridge instance rather
		// than a static sender.
		if( webView == null ){
			Map<String, Object> source = (Map<String, Object>)params.get("source");
			Map<String, Object> target = (Map<String, Object>)params.get("target");
			List<Object> result = (List<Object>)params.get("result");
			Map<String, Object> error = (Map<String, Object>)params.get("error");

			ControllerRegistry controller = TelberoApp.getActivity().controllers;
			// forward the call from Model to a webview
			controller.webViewBridge.handlePluginProcedureCallResponse(source, target, result, error);
		}
		else{
			Logger.error(TAG, "The command 'remotePluginProcedureCallResponse' can be sent only from server.", true);
		}
	}

	//! remoteWidgetProcedureCall

	public Object remoteWidgetProcedureCall_spec(final String command) {
		return new RemoteWidgetProcedureCallSpec();
	}

	public void remoteWidgetProcedureCall(final String command, final Map<String, Object> params, final SGWebView webView) {
		// Widget calls run the opposite way to plugin calls: they must arrive from the server, and
		// source, target, function name and params are handed to the bridge instance for delivery
		// to a webview.
		if( webView == null ){
			Map<String, Object> source = (Map<String, Object>)params.get("source");
			Map<String, Object> target = (Map<String, Object>)params.get("target");
			String functionName = (String)params.get("functionName");
			List<Object> data = (List<Object>)params.get("params");
			
			ControllerRegistry controller = TelberoApp.getActivity().controllers;
			// forward the call from Model to the webview
			controller.webViewBridge.handleWidgetProcedureCall(source, target, functionName, data);
		}
		else{
			Logger.error(TAG, "The command 'remoteWidgetProcedureCall' can only be sent from server.", true);
		}
	}

	//! remoteWidgetProcedureCallResponse

	public Object remoteWidgetProcedureCallResponse_spec(final String command) {
		return new RemoteWidgetProcedureCallResponseSpec();
	}

	public void remoteWidgetProcedureCallResponse(final String command, final Map<String, Object> params, final SGWebView webView) {
		
		// Widget responses are accepted only from a webview, which is the mirror of the
		// server-only widget call above.
		if( webView != null ){
			Map<String, Object> source = (Map<String, Object>)params.get("source");
			Map<String, Object> target = (Map<String, Object>)params.get("target");
			List<Object> result = (List<Object>)params.get("result");
			Map<String, Object> error = (Map<String, Object>)params.get("error");

			WebViewBridge webViewBridge = TelberoApp.getActivity().controllers.webViewBridge;
			// forward the call from Webview to the model
			source.put("webview", String.valueOf(webView.getUniqueId()));
			WebViewBridge.sendWidgetProcedureCallResponse(source, target, result, error);
		}
		else{
			Logger.error(TAG, "The command 'remoteWidgetProcedureCallResponse' can only be send from webview.", true);
		}
	}

	//! AUTHENTICATION SYSTEM

	public Object logInWithIdentityService_spec(String command) {
		return new LogInWithIdentityServiceSpec();
	}

	/**
	 * Starts a login with the identity service named by "service". broadcastProfile sets whether
	 * the Facebook service fetches the profile, and a non-empty permissions list replaces the
	 * default read permissions.
	 */
	public void logInWithIdentityService(final String command, final Map<String, Object> params, final SGWebView webView) {
		String serviceValue = (String)params.get("service");
		boolean broadcastProfile = false;
		// A missing broadcastProfile leaves false; a present value must be a Boolean or the cast
		// fails.
		if(params.get("broadcastProfile")!=null){
			broadcastProfile = (Boolean)params.get("broadcastProfile");
		}
		List<String> permissions = null;
		if(params.get("permissions")!=null){
			permissions = (List<String>) params.get("permissions");
		}

		ControllerRegistry controller = TelberoApp.getActivity().controllers;
		IdentityEventDispatcher identityDispatcher = controller.identityEventDispatcher;
		// String.valueOf turns a missing service into the text "null", so the switch never
		// receives a null string, and such a request falls to the default branch and is logged.
		switch(String.valueOf(serviceValue)){
			case "facebook":
				// The service is created lazily and shared on the dispatcher, and the contains
				// check keeps repeated logins from adding it to the listeners more than once.
				if(identityDispatcher.facebookService == null){
					identityDispatcher.facebookService = new FacebookIdentityService(identityDispatcher);
				}
				if(!identityDispatcher.listeners.contains(identityDispatcher.facebookService)){
					identityDispatcher.listeners.add(identityDispatcher.facebookService);
				}
				FacebookIdentityService facebookService = identityDispatcher.facebookService;
				facebookService.fetchProfile = broadcastProfile;
				// A missing permission list and an empty one both fall back to DefaultPermissions.
				if(permissions==null || (permissions != null && permissions.size()==0)){
					permissions = new DefaultPermissions();
				}
				// The SDK is initialized on demand with the application context before the token
				// and login calls below use it.
				if(!FacebookSdk.isInitialized()){
					Logger.error(facebookService.tag,"FacebookSdk is not initialized yet. Initialize sdk.",true);
					FacebookSdk.sdkInitialize(SGAbstractApplication.getContext());
				}
				// A current token whose expiry is not before now skips the login dialog and goes
				// straight to the profile request; a token expiring exactly now still counts. With
				// no token or an expired one, a read-permission login starts, and the service is
				// registered as the callback on a fresh CallbackManager.
				if(AccessToken.getCurrentAccessToken()!=null && !new Date().after(AccessToken.getCurrentAccessToken().getExpires())   ){
					facebookService.requestProfile(AccessToken.getCurrentAccessToken());
				}else{
					LoginManager.getInstance().logInWithReadPermissions(TelberoApp.getActivity(), permissions);
					facebookService.callbackManager = CallbackManager.Factory.create();
					LoginManager.getInstance().registerCallback(facebookService.callbackManager, facebookService);
				}
				break;
			default:
				Logger.error(identityDispatcher.tag, "Cannot find provider for given name: "+serviceValue, true);
		}
	}

	public Object logOutFromIdentityService_spec(final String command){
		return new LogOutFromIdentityServiceSpec();
	}

	/**
	 * Logs out of the named identity service. Unlike login, a missing service name is rejected up
	 * front with a logged error, so the switch below only ever gets a non-null string.
	 */
	public void logOutFromIdentityService(final String command, final Map<String, Object> params, final SGWebView webView){
		String serviceValue = (String)params.get("service");
		if(serviceValue!=null){
			ControllerRegistry controller = TelberoApp.getActivity().controllers;
			IdentityEventDispatcher identityDispatcher = controller.identityEventDispatcher;
			switch (serviceValue){
				case "facebook":
				    Logger.info(identityDispatcher.tag,"Logout from facebook.",true);
					// Created here as well, so logout works even when no login command made the
					// service first; unlike login, it is not added to the dispatcher's listeners.
					if(identityDispatcher.facebookService == null){
						identityDispatcher.facebookService = new FacebookIdentityService(identityDispatcher);
					}
					FacebookIdentityService facebookService = identityDispatcher.facebookService;
					Logger.debug(facebookService.tag,"Logout from facebook.",true);
					if(!FacebookSdk.isInitialized()){
						Logger.debug(facebookService.tag,"FacebookSdk is not initialized yet. Initialize sdk.",true);
						FacebookSdk.sdkInitialize(SGAbstractApplication.getContext());
					}
					// The SDK logout runs before the service's listener is told, with the name
					// "facebook", that the user logged out.
					LoginManager.getInstance().logOut();
					facebookService.listener.logOut("facebook");
					break;
				default:
					Logger.error(identityDispatcher.tag, "Cannot find identity service for given name: "+serviceValue, true);
					break;
			}
		}else{
			Logger.error(TAG,"The command 'logOutFromIdentityService' is not valid.",true);
		}
	}
}
