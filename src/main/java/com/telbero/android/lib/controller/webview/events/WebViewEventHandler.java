package com.telbero.android.lib.controller.webview.events;

import android.graphics.Rect;

import com.telbero.android.lib.controller.scanner.card.CardScanResult;
import com.telbero.android.lib.model.WebEvent;

import io.card.payment.DetectionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper class for every event that has to be dispatch to js
 * <br/>
 * Sends events like updateNavigationBar, scanner callbacks, viewWillAppear, ...
 */
public interface WebViewEventHandler {
	/**
	 * Sends a <code>JavaScript function call</code> to the web app.<br/>
	 * The event is passed on to <code>enqueueEvent</code>, which buffers it until
	 * the page context has been answered.
	 *
	 * @param eventName Name of the event.
	 * @param arr       Array of event data which should be appended to the function call.
	 * @see {@method enqueueEvent}
	 */
	void sendEvent(String eventName, JSONArray arr);

	/**
	 * javascript function call for <code>viewWillAppear</code> event.
	 * 
	 * @see {@method enqueueEvent}
	 * @param animated is a screen change executed with an animation 
	 * @param nonUserInteractionViewChange is screen change caused by user interaction (no history vs history)
	 */
	void notifyViewWillAppear(boolean animated, boolean nonUserInteractionViewChange);

	/**
	 * javascript function call for <code>viewDidAppear</code> event.
	 *
	 * @see {@method notifyViewWillAppear}
	 */
	void notifyViewDidAppear(boolean animated, boolean nonUserInteractionViewChange);

	/**
	 * javascript function call for <code>viewWillDisappear</code> event.
	 *
	 * @see {@method notifyViewWillAppear}
	 */
	void notifyViewWillDisappear(boolean animated, boolean nonUserInteractionViewChange);

	/**
	 * javascript function call for <code>viewDidDisappear</code> event.
	 *
	 * @see {@method notifyViewWillAppear}
	 */
	void notifyViewDidDisappear(boolean animated, boolean nonUserInteractionViewChange);

	/**
	 * Callback function for an asychron data request triggered by the web app.
	 *
	 * @param requestId    Unique key of data request. Will allow to understand the
	 *                     relation between a request and its responder.
	 * @param errorCode    Native error code defining if everything had gone smoothly or
	 *                     what has actually gone wrong.
	 * @param errorMessage Error string as additional information, in the case something went wrong.
	 * @param data         Data which was loaded by the native app.
	 * @see {@method enqueueEvent}
	 */
	void sendDataResponse(String requestId, int errorCode, String errorMessage, String data);

	/**
	 * javascript function call to update the navigation bar.
	 *
	 * @see {@method enqueueEvent}
	 */
	void updateNavigationBar(JSONArray arr);

	/**
	 * javascript function call to update the template content.
	 *
	 * @see {@method enqueueEvent}
	 */
	void updateTemplateContent(JSONObject obj);

	/**
	 * Outputs the page insets to javascript.
	 *
	 * @see {@method enqueueEvent}
	 */
	void sendPageInsetsChanged(int left, int top, int right, int bottom);

	/**
	 * Sends the result of a location request.
	 * <br/><br/>
	 * In case of error or missing permission, the success flag should be set to <i>false</i>;
	 * if the coordinates could be provided correctly, <i>true</i> should be set.
	 *
	 * @param success   Flag for explaining location request success.
	 * @param longitude Longitude of location.
	 * @param latitude  Latitude of location.
	 * @param accuracy  Accuracy of returned location.
	 * @see {@method enqueueEvent}
	 */
	void setLocation(boolean success, double longitude, double latitude, float accuracy);

	/**
	 * Is called by native scanner when barcode was scanned.
	 * <br/><br/>
	 * In case of error, the format and code could be set to null.
	 * The web application must be able to handle this kind of response correctly.
	 *
	 * @param format Scanner output, identifying the kind of barcode, which was read ("qr / ean13 / ...").
	 * @param code   Code as text, extracted by the scanner.
	 * @see {@method enqueueEvent}
	 */
	void notifyScannerDidScan(String format, String code);

	/**
	 * Is called by native scanner when image was taken from camera.
	 * <br/><br/>
	 * In case of error, the imageBase64 string could be set to null.
	 * The web application must be able to handle this kind of response correctly.
	 *
	 * @param requestId   Unique key of data request. Will allow to understand the
	 *                    relation between a request and its responder.
	 * @param imageBase64 Image data to send to javascript (Image is encoded as <code>Base64</code> string).
	 * @param imageType   More information about the format of the image.
	 * @see {@method enqueueEvent}
	 */
	void notifyScannerDidCaptureImage(String requestId, String imageBase64, String imageType);

	/**
	 * Is called by native scanner when credit card was scanned.
	 *
	 * @param scanResult  Scan result of the card scan. Contains all information about the cards data.
	 * @param imageBase64 Image data to send to javascript (Image is encoded as <code>Base64</code> string).
	 * @param width       Image returned bitmap width
	 * @param height      Image returned bitmap height
	 * @see {@method enqueueEvent}
	 */
	void notifyScannerDidScanCard(CardScanResult scanResult, String imageBase64, int width, int height);

	/**
	 * is called by native scanner when card guide rectangle changes.
	 *
	 * @param cardGuideRect Rect of current card guid position.
	 * @param detectInfo    card found information, different edges, etc.
	 * @see {@method enqueueEvent}
	 */
	void notifyScannerDidChangeCardGuide(final Rect cardGuideRect, final DetectionInfo detectInfo);

	/**
	 * javascript call for credit card scanner. Does not call scan camera.
	 * <br/><br/>
	 * should give feedback to the js responder,
	 * that the credit card scanner service is not running for this instantiation.
	 * The script is evaluated directly, without buffering.
	 */
	void notifyCreditCardScannerNotSupported();

	/**
	 * javascript function call for splashscreen. 
	 * It tells the javascript to remove the splashscreen.
	 *
	 * @see {@method enqueueEvent}
	 */
	void notifySplashScreenDidFinish();

	/**
	 * javascript function call for splashscreen. 
	 * Sets progressbar offset.
	 *
	 * @see {@method enqueueEvent}
	 */
	void setSplashScreenProgressOffset(int offset);

	/**
	 * javascript function call for progress handler. 
	 * Tells webview that a new page progress has begun.
	 *
	 * @see {@method enqueueEvent}
	 */
	void notifyBeginPageProgress();

	/** 
	 * javascript function call for progress handler. 
	 * Tells webview that the page progess has been updated.
	 *
	 * @see {@method enqueueEvent}
	 */
	void updatePageProgress(float progress);

	/**
	 * javascript function call for progress handler. 
	 * Tells webview that the page progress completes.
	 *
	 * @see {@method enqueueEvent}
	 */
	void notifyEndPageProgress();

	/**
	 * Stops instant calling of <code>enqueueEvent</code> and buffers events for
	 * javascript function calls, until page context is received by the web app.
	 *
	 * @see {@method sendPageContext}
	 */
	void startBuffering();

	/**
	 * Creates the javascript function call for the current received page context.
	 * And flushes all queued function calls from the buffer.
	 * <br/><br/>
	 * After calling this once (receiving first page context), every triggered event
	 * will directly be called up by <code>enqueueEvent</code>.
	 *
	 * @see {@method enqueueEvent}
	 */
	void sendPageContext();

	/**
	 * send event to webview
	 * @param json data to pass to webview
	 * @see {@method enqueueEvent}
	 */
	void sendPageEvent (JSONObject json);

	/**
	 * send info of page
	 *
	 * @see {@method enqueueEvent}
	 * @param pageTitle page title
	 * @param url current url schoukd be sent
	 * @param secure url is secure protocoll
	 * @param trusted trusted url state
	 * @param stackSize current stack size
	 */
	void notifyPageProgressInfo(String pageTitle, String url, boolean secure, boolean trusted, int stackSize);

	/**
	 * Instead of directly calling an event, method stores the event to send.
	 * The event will be sent if the page context of this webview has received an answer.
	 * <br /><br />
	 * Without an answer, it can not be guaranteed that the registered webview handler
	 * has already established the context (-> create sgEvent handling) to register
	 * a received function call.
	 * 
	 * @param webEvent the event to process
	 */
	void enqueueEvent(WebEvent webEvent);
}
