package com.telbero.android.lib.controller.cmdhandler;

import android.util.Log;

import com.logging.remote.RemoteLog;
import com.google.gson.Gson;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.config.TrackingConfig;
import com.telbero.android.lib.controller.command.definition.CommandKeys;
import com.telbero.android.lib.controller.command.definition.tracking.CommandBuilderKt;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Command handler for command version 1.1. Adds new commands and overrides some of the
 * commands of earlier versions.
 */
public class SGCommandHandler_1_1 extends SGCommandHandler_1_0 {
	/**
	 * Built from the runtime class, so warnings carry the name of the most derived handler. Each
	 * version declares its own private copy.
	 */
	private String TAG = getClass().getSimpleName();

	@Override
	public Object clearCache_spec(String command) {
		// Spec templates describe the expected parameters. Each field holds a bracketed type
		// description such as "[String]", not a value.
		JsonCommand cmd = new JsonCommand() {};
		cmd.setTargetTab("[String]");
		cmd.setKeys("[String[]]");
		return cmd;
	}

	@Override
	public void clearCache(String command, Map<String, Object> data, SGWebView sgwebview) {

		// Unchecked cast: a missing "keys" is passed on to clearWebViewCache as null, and the
		// element types are not checked here.
		List<String> keys = (List<String>) data.get("keys");

		// The command may arrive without a web view. The source is only used for the tracking
		// record and stays null then.
		String sgWebviewSource = null;
		if (sgwebview != null) {
			sgWebviewSource = sgwebview.getmSrc();
		}

		// The tracking record is sent before the cache is cleared and is skipped when tracking is
		// disabled. The clear itself runs in both cases.
		if (!TrackingConfig.trackingDisabled) {
			Map<String, Object> clearcacheMap = new HashMap<String, Object>();
			clearcacheMap.put(CommandKeys.keysKey, keys);
			clearcacheMap.put(CommandKeys.fromWebViewKey, sgWebviewSource);

			RemoteLog.log(CommandBuilderKt.buildCommandLog(CommandKeys.clearCacheKey, clearcacheMap));
		}

		TelberoApp.getActivity().clearWebViewCache(sgwebview, keys, null);
	}

	@Override
	public Object stopMonitoringResources_spec(String command) {
		JsonCommand cmd = new JsonCommand() {};

		// Fill in all the fields from parameters
		cmd.setOnCompletion("[String[]]");
		cmd.setTimeout("[Double]");
		return cmd;
	}

	@Override
	public void stopMonitoringResources(String command, Map<String, Object> data, SGWebView sgwebview) {
		List<Map<String, Object>> onCompletion = (List<Map<String, Object>>) data.get("onCompletion");
		// An absent timeout becomes 0.0 rather than null, so stopResourceMonitor always receives a
		// number.
		Double timeout = 0.0;
		if (data.get("timeout") != null) {
			timeout = (Double) data.get("timeout");
		}
		// Without onCompletion nothing is stopped; the command is only reported as invalid.
		if (onCompletion != null) {
			TelberoApp.getActivity().stopResourceMonitor(sgwebview, onCompletion, timeout);
		}
		else {
			Log.w(TAG, "The command 'stopMonitoringResources' is not valid");
		}
	}

	public Object performCommandsAfterDelay_spec(String command) {
		JsonCommand cmd = new JsonCommand() {};

		// Fill in all the fields from parameters
		cmd.setCmds("[Object[]]");
		cmd.setDelay("[Double]");
		return cmd;
	}

	public void performCommandsAfterDelay(String command, Map<String, Object> data, SGWebView sgwebview) {
		List<Map<String, Object>> commands = (List<Map<String, Object>>) data.get("cmds");
		Double delay = (Double) data.get("delay");

		// Both parameters are required; there is no default delay.
		if (commands != null && delay != null) {
			TelberoApp.getActivity().performCommandsAfterDelay2( sgwebview, commands, delay);
		}
		else {
			Log.w(TAG, "The command 'performCommandsAfterDelay' is not valid.");
		}
	}

	public Object setConnectionLossMonitoringEnabled_spec(String command) {
		JsonCommand cmd = new JsonCommand() {};

		// Fill in all the fields from parameters

		/** Whether or not the Telbero app is allowed to display a message box when it can't load a page from the web */
		cmd.setEnabled("[Boolean]");
		/** String to display in the messagebox */
		cmd.setMessage("[String]");
		/** Label for the dismiss button in the messagebox */
		cmd.setDismissButtonLabel("[String]");
		/** Label for the retry button in the messagebox */
		cmd.setRetryButtonLabel("[String]");
		return cmd;
	}

	public void setConnectionLossMonitoringEnabled(String command, Map<String, Object> data, SGWebView sgwebview) {
		// The command is accepted but has no effect in this version besides this warning.
		Log.w(TAG, "There is no implementation for command 'setConnectionLossMonitoringEnabled' in this version.");
	}

	public Object terminateApp_spec(String command) {
		JsonCommand cmd = new JsonCommand() {};

		// Fill in all the fields from parameters
		return cmd;
	}

	public void terminateApp(String command, Map<String, Object> data, SGWebView sgwebview) {
		Log.w(TAG, "There is no implementation for command 'terminateApp' in this version.");
	}

	public Object cleanTab_spec(String command) {
		JsonCommand cmd = new JsonCommand() {};

		// Fill in all the fields from parameters

		// We also need to name this field targetTab because of JS app
		// compatibility
		cmd.setTargetTab("[String]");
		return cmd;
	}

	public void cleanTab(String command, Map<String, Object> data, SGWebView sgwebview) {
		// targetTab is not checked for null before it is logged and passed to cleanTab.
		String targetTab = (String) data.get("targetTab");

		String sgWebviewSource = null;
		if (sgwebview != null) {
			sgWebviewSource = sgwebview.getmSrc();
		}

		if (!TrackingConfig.trackingDisabled) {
			Map<String, Object> cleanTabMap = new HashMap<String, Object>();
			cleanTabMap.put(CommandKeys.targetTabKey, targetTab);
			cleanTabMap.put(CommandKeys.fromWebViewKey, sgWebviewSource);

			RemoteLog.log(CommandBuilderKt.buildCommandLog(CommandKeys.cleanTabKey, cleanTabMap));
		}

		TelberoApp.getActivity().webViewNavigation.cleanTab(sgwebview, targetTab);
	}

	@Override
	public Object showTab_spec(String command) {
		JsonCommand cmd = new JsonCommand() {};

		// Fill in all the fields from parameters
		cmd.setTargetTab("[String]");

		/** Tells the app what animation to use when displaying the target tab */
		cmd.setTransition("[slideFade, flip, shrink, collapse, null]");

		/**
		 * Lets the web app control the speed at which the transition takes
		 * place
		 */
		cmd.setSpeedFactor("[Double (default: 1.0)]");
		return cmd;
	}

	@Override
	public void showTab(String command, Map<String, Object> data, SGWebView sgwebview) {
		String targetTab = (String) data.get("targetTab");
		String transition = (String) data.get("transition");
		Double speedFactorDbl = (Double) data.get("speedFactor");
		// showTab takes the speed factor as text. 1.5 becomes "1.5", and a 2 that arrives as 2.0
		// becomes "2.0". An absent value stays null.
		String speedFactor = null;
		if (speedFactorDbl != null) {
			speedFactor = speedFactorDbl.toString();
		}

		// Only targetTab is required; transition and speedFactor may be null.
		if (targetTab != null) {
			String sgWebviewSource = null;
			if (sgwebview != null) {
				sgWebviewSource = sgwebview.getmSrc();
			}
			if (!TrackingConfig.trackingDisabled) {
				Map<String, Object> showTabMap = new HashMap<String, Object>();
				showTabMap.put(CommandKeys.targetTabKey, targetTab);
				// The speed factor is not part of the tracking record.
				showTabMap.put(CommandKeys.transitionKey, transition);
				showTabMap.put(CommandKeys.fromWebViewKey, sgWebviewSource);

				RemoteLog.log(CommandBuilderKt.buildCommandLog(CommandKeys.showTabKey, showTabMap));
			}

			TelberoApp.getActivity().showTab(targetTab,
			                  transition, speedFactor);
		}
		else {
			Log.w(TAG, "The command 'showTab' is not valid.");
		}
	}

	@Override
	public Object openPage_spec(String command) {
		JsonCommand cmd = new JsonCommand() {};

		// Fill in all the fields from parameters
		cmd.setTargetTab("[String]");
		cmd.setSrc("[String]");
		cmd.setTitle("[String]");
		cmd.setPreviewSrc("[String]");
		cmd.setPreviewParams("[Map<String, Object>]");
		cmd.setNavigationBarParams("[Map<String, Object>]");
		cmd.setEmulateBrowser("[Boolean (default: false)]");
		cmd.setAnimated("[Boolean (default: true)]");
		return cmd;
	}

	@Override
	public void openPage(String command, Map<String, Object> data, SGWebView sgwebview) {
		String src = (String) data.get("src");
		String targetTab = (String) data.get("targetTab");
		String title = (String) data.get("title");
		String previewSrc = (String) data.get("previewSrc");

		Map<String,Object> previewparams = (Map<String,Object>) data.get("previewParams");
		Map<String,Object> navbarparams = (Map<String,Object>) data.get("navigationBarParams");

		// Missing parameter maps become empty JSON objects, so openPage never receives null for
		// them.
		JSONObject previewJson = previewparams != null ? new JSONObject(previewparams) : new JSONObject();
		JSONObject navbarJson = navbarparams != null ? new JSONObject(navbarparams) : new JSONObject();

		Boolean emulateBrowser = (Boolean) data.get("emulateBrowser");
		Boolean animated = (Boolean) data.get("animated");

		// These defaults match the spec: emulateBrowser is false and animated is true.
		boolean emulate = (emulateBrowser != null) ? emulateBrowser.booleanValue() : false;
		boolean isAnimated = (animated != null) ? animated.booleanValue() : true;

		// src is the only required parameter; title, previewSrc and targetTab may be null.
		if (src != null) {
			String sgWebviewSource = null;
			if (sgwebview != null) {
				sgWebviewSource = sgwebview.getmSrc();
			}
			if (!TrackingConfig.trackingDisabled) {
				Map<String, Object> openPageMap = new HashMap<String, Object>();
				openPageMap.put(CommandKeys.srcKey, src);
				openPageMap.put(CommandKeys.titleKey, title);
				openPageMap.put(CommandKeys.previewSrcKey, previewSrc);
				openPageMap.put(CommandKeys.targetTabKey, targetTab);
				openPageMap.put(CommandKeys.fromWebViewKey, sgWebviewSource);

				RemoteLog.log(CommandBuilderKt.buildCommandLog(CommandKeys.openPageKey, openPageMap));
			}

			TelberoApp.getActivity().openPage(sgwebview, src,
			                  targetTab, title,
			                  previewSrc,
			                  previewJson, navbarJson, emulate, isAnimated);
		}
		else {
			Log.w(TAG, "The command 'openPage' is not valid.");
		}
	}

	public Object setPreferredStatusBarStyle_spec(String command) {
		JsonCommand cmd = new JsonCommand() {};

		// Fill in all the fields from parameters

		/**
		 * The telbero app allows the web layer to choose the color of the
		 * status bar's content. Changing the color of the actual status bar
		 * itself is not allowed.
		 *
		 * By default, Telbero uses the smallest font possible to capture the
		 * whole viewport and to make an impression of 'full screen' mode. As a
		 * little side effect, this smallest font is always white. This is
		 * because there is no real official 'full screen' mode in iOS7+ yet.
		 *
		 * --> Example: If your navigation bar has a dark background, you may
		 * want to set the status bar content's color to <code>light</code> so
		 * you can see what's in your navigation bar while still preserving the
		 * 'full screen' feeling.
		 */

		cmd.setStyle("[light, dark, auto]");
		return cmd;
	}

	public void setPreferredStatusBarStyle(String command, Map<String, Object> data, SGWebView sgwebview) {

	}

	@Override
	public Object openScanner_spec(String command) {
		JsonCommand cmd = new JsonCommand() {};

		/** Web app path which should be loaded in the scanner */
		cmd.setSrc("[String]");

		/** (Optional) Prased parms object to be passed to the scanner tool */
		cmd.setEventParams("[String]");

		/** Transition animation */
		cmd.setAnimation("[slideInFromBottom, flip]");

		/** settings modes **/
		Map<String, Boolean> modes = new HashMap<String, Boolean>();
		// The template lists every supported mode, with false as the example value.
		modes.put("barcodeRecognition", false);
		modes.put("objectRecognition", false);
		modes.put("imageCapturing", false);
		modes.put("batchMode", false);

		cmd.setModes(modes);

		return cmd;
	}

	@Override
	public void openScanner(String command, Map<String, Object> data, SGWebView sgwebview) {
		final String src = (String) data.get("src");
		final Object eventParams = data.get("eventParams");
		String json;
		// eventParams arrive as a parsed object and are turned back into a JSON string. When
		// absent, null is passed rather than Gson's "null" text.
		if (eventParams != null) {
			json = new Gson().toJson(eventParams);
		} else {
			json = null;
		}
		final String animation = (String) data.get("animation");
		final Map<String, Object> modes = (Map<String, Object>) data.get("modes");

		if (src != null) {
			String sgWebviewSource = null;
			if (sgwebview != null) {
				sgWebviewSource = sgwebview.getmSrc();
			}

			// Tracking goes through sendOpenScanner here, not through the trackingDisabled check,
			// and is sent before the scanner starts.
			CommandBuilderKt.sendOpenScanner(src, modes, sgWebviewSource);
			TelberoApp.getActivity().startRecognition(src, json, animation, modes);
		}
		else {
			Log.w(TAG, "The command 'openScanner' is not valid.");
		}
	}

	public Object scannerCaptureImage_spec(String command) {
		JsonCommand cmd = new JsonCommand() {};

		// Fill in all the fields from parameters

		/**
		 * A unique id needed to send the image back to the appropriate js
		 * object
		 */
		cmd.setRequestId("[String]");

		/** Image height */
		cmd.setHeight("[Double]");

		/** Image width */
		cmd.setWidth("[Double]");

		/** Image format which should be returned png/jpeg */
		cmd.setFormat("[string - jpeg or png]");

		return cmd;
	}

	public void scannerCaptureImage(String command, Map<String, Object> data, SGWebView sgwebview) {
		String requestId = (String) data.get("requestId");

		Double height = (Double) data.get("height");
		Double width = (Double) data.get("width");

		String format = (String) data.get("format");

		// A web view, requestId, width and height are all required; format may be null.
		if (sgwebview != null && requestId != null && height != null
				&& width != null) {
			// Sizes are truncated, not rounded: a width of 320.9 becomes 320.
			TelberoApp.getActivity().captureImage(requestId,
					width.intValue(), height
							.intValue(), format);
		}
		else {
			Log.w(TAG, "The command 'scannerCaptureImage' is not valid.");
		}
	}



}
