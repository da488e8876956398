/*
 * Turns native callbacks such as view lifecycle, scanner results, location, page progress and data
 * responses into JSON argument arrays and delivers them to the web page as SGEvent.__call scripts.
 * Named events pass through sendEvent into enqueueEvent, which either stores them or evaluates
 * them at once depending on the buffering flag. The flag starts set and is set again by
 * startBuffering; sendPageContext clears it, sends the pageContext event and then flushes the
 * stored events as one concatenated script. Each script is posted to the activity's UI thread
 * through JavascriptCallRunnable, unless the activity is finishing or the webview is flagged
 * deallocated.
 */
package com.telbero.android.lib.controller.webview.events;

import android.graphics.Rect;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.event.EventNames;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.controller.scanner.card.CardScanResult;
import com.telbero.android.lib.model.WebEvent;
import com.telbero.android.lib.view.custom.SGWebView;

import io.card.payment.DetectionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebViewEventDispatcher implements WebViewEventHandler {
	/**
	 * Starts true so that events raised before the first sendPageContext wait in bufferedEvents
	 * instead of reaching a page that may not be ready for them.
	 */
	private boolean				   buffering		   = true;
	/**
	 * Keeps events in arrival order; enqueueEvent appends and flushBufferedEvents drains and
	 * clears it.
	 */
	private List<WebEvent>	 bufferedEvents;
	private String					logTag			   = this.getClass().getSimpleName();
	/**
	 * Package-private so JavascriptCallRunnable can reach the webview's call helper through this
	 * dispatcher.
	 */
	SGWebView       webView;

	public WebViewEventDispatcher(SGWebView webView) {
		this.webView = webView;
		bufferedEvents = new ArrayList<WebEvent>();
	}

	/**
	 * Wraps name and data into a WebEvent; most event methods below funnel through here and so are
	 * subject to buffering.
	 */
	@Override
	public void sendEvent(final String eventName, final JSONArray eventData) {
		WebEvent event = new WebEvent(eventName, eventData);
		this.enqueueEvent(event);
	}

	/**
	 * Sends a one-element array holding an object with both flags; on a JSONException the trace is
	 * printed and the event is still sent, possibly with an empty array. The next three methods
	 * follow the same pattern.
	 */
	@Override
	public void notifyViewWillAppear(final boolean animated, final boolean nonUserInteractionViewChange) {
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			obj.put("animated", animated);
			obj.put("nonUserInteractionViewChange", nonUserInteractionViewChange);
			arr.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.sendEvent("viewWillAppear", arr);
	}

	@Override
	public void notifyViewDidAppear(final boolean animated, final boolean nonUserInteractionViewChange) {
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			obj.put("animated", animated);
			obj.put("nonUserInteractionViewChange", nonUserInteractionViewChange);
			arr.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.sendEvent("viewDidAppear", arr);
	}

	@Override
	public void notifyViewWillDisappear(final boolean animated, final boolean nonUserInteractionViewChange) {
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			obj.put("animated", animated);
			obj.put("nonUserInteractionViewChange", nonUserInteractionViewChange);
			arr.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.sendEvent("viewWillDisappear", arr);
	}

	@Override
	public void notifyViewDidDisappear(final boolean animated, final boolean nonUserInteractionViewChange) {
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			obj.put("animated", animated);
			obj.put("nonUserInteractionViewChange", nonUserInteractionViewChange);
			arr.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.sendEvent("viewDidDisappear", arr);
	}

	/**
	 * The array is positional: requestId, errorCode, errorMessage and data are passed in exactly
	 * this order as the single array argument of the call.
	 */
	@Override
	public void sendDataResponse(final String requestId, final int errorCode, final String errorMessage, final String data) {
		JSONArray arr = new JSONArray();
		arr.put(requestId);
		arr.put(errorCode);
		arr.put(errorMessage);
		arr.put(data);
		this.sendEvent("dataResponse", arr);
	}

	@Override
	public void updateNavigationBar(final JSONArray arr) {
		this.sendEvent("updateNavigationBar", arr);
	}

	@Override
	public void updateTemplateContent(final JSONObject obj) {
		JSONArray arr = new JSONArray();
		arr.put(obj);
		this.sendEvent("updateTemplateContent", arr);
	}

	@Override
	public void sendPageInsetsChanged(final int left, final int top, final int right, final int bottom) {
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			obj.put("top", top);
			obj.put("bottom", bottom);
			obj.put("left", left);
			obj.put("right", right);
			arr.put(obj);
			// A constant 0 is appended after the insets object, so top 24 and bottom 48 with zero
			// sides give an array of an object with those four keys followed by 0.
			arr.put(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.sendEvent("pageInsetsChanged", arr);
	}

	@Override
	public void setLocation(final boolean success, final double longitude, final double latitude, final float accuracy) {
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		// On failure nothing is added, so the script becomes SGEvent.__call("setLocation",[]) and
		// the coordinate arguments are ignored.
		if (success) {
			try {
				obj.put("longitude", longitude);
				obj.put("latitude", latitude);
				obj.put("accuracy", accuracy);
				arr.put(obj);
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
		this.sendEvent("setLocation", arr);
	}

	@Override
	public void notifyScannerDidScan(final String format, final String code) {
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			obj.put("format", format);
			obj.put("code", code);
			arr.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.sendEvent("scannerDidScan", arr);
	}

	@Override
	public void notifyScannerDidCaptureImage(final String requestId, final String imageBase64, final String imageType) {
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			obj.put("requestId", requestId);
			obj.put("imageData", imageBase64);
			obj.put("format", imageType);
			arr.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.sendEvent("scannerDidCaptureImage", arr);
	}

	@Override
	public void notifyScannerDidScanCard(final CardScanResult scanResult, final String imageBase64, final int imageWidth, final int imageHeight) {
		JSONArray arr = new JSONArray();
		JSONObject result = new JSONObject();
		JSONObject cardImageSize = new JSONObject();
		try {
			result.put("cardNumber", scanResult.creditCard.cardNumber);
			result.put("redactedCardNumber", scanResult.creditCard.getRedactedCardNumber());
			result.put("expiryMonth", scanResult.creditCard.expiryMonth);
			result.put("expiryYear", scanResult.creditCard.expiryYear);
			result.put("cardImage", imageBase64);
			result.put("cardtype", scanResult.creditCard.getCardType().name);
			cardImageSize.put("width", imageWidth);
			cardImageSize.put("height", imageHeight);
			result.put("cardImageSize", cardImageSize);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		arr.put(result);
		this.sendEvent("scannerDidScanCard", arr);
	}
	
	@Override
	public void notifyScannerDidChangeCardGuide(final Rect cardGuide, final DetectionInfo detectInfo) {
		// card guide coordinates are converted from pixels to dp
		float density = TelberoApp.getActivity().getResources().getDisplayMetrics().density;
		JSONArray arr = new JSONArray();
		JSONObject result = new JSONObject();
		JSONObject guideFrame = new JSONObject();
		JSONObject edges = new JSONObject();
		try {
			// Pixels are divided by display density, e.g. left 300 px at density 2.0 gives x
			// 150.0; y is stored without Float.valueOf but carries the same value.
			guideFrame.put("x", Float.valueOf(cardGuide.left / density));
			guideFrame.put("y", cardGuide.top / density);
			guideFrame.put("width", Float.valueOf(cardGuide.width() / density));
			guideFrame.put("height", Float.valueOf(cardGuide.height() / density));
			result.put("guideFrame", guideFrame);
			
			edges.put("top", detectInfo.topEdge);
			edges.put("left", detectInfo.leftEdge);
			edges.put("bottom", detectInfo.bottomEdge);
			edges.put("right", detectInfo.rightEdge);
			result.put("foundEdges", edges);
			
			// rotation is not reported, always false
			result.put("startsRotating", false);
			
			// Both flags are computed by DetectionInfo; this method only copies their results.
			result.put("detectedCard", detectInfo.detected());
			result.put("recommendedShowingInstructions", detectInfo.showInstructions());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		arr.put(result);
		this.sendEvent("scannerDidChangeCardGuide", arr);
	}	

	@Override
	public void notifyCreditCardScannerNotSupported() {
		// Bypasses sendEvent and enqueueEvent, so this script is posted even while buffering, and
		// it carries no trailing semicolon.
		this.evaluateJavascript(JavascriptCallFormatter.buildCallScript("creditCardScannerIsNotSupported", null));
	}

	@Override
	public void notifySplashScreenDidFinish() {
		this.sendEvent("splashScreenDidFinish", new JSONArray());
	}
	
	@Override
	public void setSplashScreenProgressOffset(int offset) {
		// JSONArray.put returns the same array, which allows the single offset to be added inline.
		this.sendEvent("setSplashScreenProgressOffset", new JSONArray().put(offset));
	}
	
	@Override
	public void notifyBeginPageProgress() {
		this.sendEvent("beginPageProgress", new JSONArray());
	}
	
	@Override
	public void updatePageProgress(float progress) {
		JSONArray arr = new JSONArray();
		try {
			// Android's JSONArray rejects NaN or infinite values with a JSONException; then only a
			// warning is logged and an empty array is sent.
			arr.put(progress);
		} catch (JSONException e) {
			Logger.warn(logTag, "Progress is not valid: " + progress);
		}
		this.sendEvent("updatePageProgress", arr);
	}

	@Override
	public void notifyEndPageProgress() {
		this.sendEvent("endPageProgress", new JSONArray());
	}
	
	@Override
	public void sendPageEvent (final JSONObject json) {
		JSONArray arr = new JSONArray();
		arr.put(json);
		// The event name comes from the EventNames constant rather than a literal, unlike the
		// other methods here.
		this.sendEvent(EventNames.appPermissionsResponseEvent, arr);
	}
	
	@Override
	public void notifyPageProgressInfo(final String pageTitle, final String url, final boolean secure, final boolean trusted, final int stackSize) {
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
      // The title key is omitted when null, so the page receives the object without it rather than
      // with an empty value.
      if (pageTitle != null) {
        obj.put("title", pageTitle);
      }
			obj.put("url", url);
			obj.put("isSecure", secure);
			obj.put("isTrusted", trusted);
			obj.put("historySize", stackSize);
			arr.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.sendEvent("updatePageProgressInfo", arr);
	}
	
	/**
	 * Instead of directly calling an event, method stores the event to send.
	 * The event will be sent if the page context of this webview has received an answer.
	 * <br /><br />
	 * Without an answer, it can not be guaranteed that the registered webview handler
	 * has already established the context (-> create sgEvent handling) to register
	 * a received function call.
	 * 
	 */
	@Override
	public void startBuffering() {
		// Nothing trims or drops the buffer, so events accumulate until the next sendPageContext.
		buffering = true;
	}

	/**
	 * Creates the javascript function call for the current received page context.
	 * And flushes the queued request in buffer.
	 * <br /><br />
	 * After answering the page context, every triggered event will be directly
	 * called without buffering.
	 */
	@Override public void sendPageContext() {
		// page context received, stop buffering, answer, send queued events in buffer
		buffering = false;

		// send context of page
		String type = webView.getWebViewType();

		// Types compare case-insensitively: content and menuBar fall into the identifier group,
		// backgroundMenu and navigationBar into the src group, and any other type sends
		// pageContext with an empty array.
		boolean isContent = type.equalsIgnoreCase("content");
		boolean contextContainsIdentifier = isContent || type.equalsIgnoreCase("menuBar");
		boolean contextContainsSrc = type.equalsIgnoreCase("backgroundMenu") || type.equalsIgnoreCase("navigationBar");

		JSONArray arr = new JSONArray();
		JSONObject context = new JSONObject();
		if (contextContainsSrc || contextContainsIdentifier) {
			boolean cached = webView.getCached();
			String srcTarget = webView.getPageIdentifier();
			String baseUrl = webView.getBaseUrl();

			try {
				context.put("type", type);
				context.put("cached", cached);
				// Prefixes the page identifier unless it already contains sgapi anywhere, e.g.
				// home becomes sgapi:home while sgapi:home is left unchanged; null stays null.
				context.put("src", (srcTarget != null && !srcTarget.contains("sgapi")) ? "sgapi:" + srcTarget : srcTarget);
				context.put("baseUrl", baseUrl);

				// append identifier of webview if available
				if (contextContainsSrc) {
					// Only backgroundMenu and navigationBar views add an identifier, and only when
					// it is non-blank after trimming.
					String identifier = webView.getIdentifier();
					if (identifier != null && identifier.trim().length() > 0) {
						context.put("identifier", identifier);
					}
				}

				// append tab identifier of tab scope
				if (isContent) {
					// Only content views add the tab entry, again only when non-blank.
					String navigationStackTarget = webView.getNavigationStackTarget();
					if (navigationStackTarget != null && navigationStackTarget.trim().length() > 0) {
						context.put("tab", navigationStackTarget);
					}
				}

				arr.put(context);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Buffering was already cleared above, so this event is posted directly and ahead of the
		// flushed script.
		this.sendEvent("pageContext", arr);

		// when initial page context is delivered, start to dispatch events to webview
		this.flushBufferedEvents();
	}

	/**
	 * The trailing semicolon lets direct calls and flushed batches share the same script format.
	 */
	@Override public void enqueueEvent(WebEvent webEvent) {
		// buffer events until page context received and then flush events
		if (buffering) {
			bufferedEvents.add(webEvent);
		} else {
			Logger.debug(logTag, "Execute event directly -> " + webView.getWebViewIdentifier() + " -> " + webEvent.eventName + "____" + webEvent.eventData, true);
			evaluateJavascript(JavascriptCallFormatter.buildCallScript(webEvent.eventName, webEvent.eventData) + ";");
		}
	}

	/**
	 * Joins all stored events into one script, e.g. SGEvent.__call("a");SGEvent.__call("b",[1]);
	 * so a single evaluation runs them in their original order.
	 */
	private void flushBufferedEvents() {
		StringBuilder script = new StringBuilder();
		for (WebEvent event : bufferedEvents) {
			Logger.verbose(logTag, "Execute buffered event on -> " + webView.getWebViewIdentifier() + " ->" + event.eventName + "____" + event.eventData, true);
			script.append(JavascriptCallFormatter.buildCallScript(event.eventName, event.eventData) + ";");
		}
		// clear list & execute batched script
		bufferedEvents.clear();

		// An empty buffer yields an empty string, which is skipped instead of posting a no-op
		// evaluation.
		String flushedScript = script.toString();
		if (flushedScript.trim().length() > 0) {
			evaluateJavascript(flushedScript);
		}
	}

	/**
	 * The checks happen when the script is posted, not when it runs; a dropped script is not
	 * buffered again and is simply lost.
	 */
	private void evaluateJavascript(String script) {
		if (!TelberoApp.getActivity().isFinishing() && !webView.deAllocated) {
			TelberoApp.getActivity().runOnUiThread(new JavascriptCallRunnable(this, script));
		}
	}
}
