/*
 * Extends the 1.1 handler with two deep link commands that cooperate through the deep link
 * handler's lastSerial field. deepLinkResponse records the incoming serial as the latest one and
 * runs the attached command list through the shared handler instance. deepLinkResponseFinished
 * hides the interjection overlay only when its serial matches that recorded value, then resets the
 * value to -1. A finish message for an older serial therefore leaves the overlay up while a newer
 * response is still being handled.
 */
package com.telbero.android.lib.controller.cmdhandler;

import android.util.Log;
import android.view.View;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.deeplink.DeepLinkHandler;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

import java.util.List;
import java.util.Map;

/**
 * Command handler for command version 1.2. Adds the deep link response commands.
 */
public class SGCommandHandler_1_2 extends SGCommandHandler_1_1 {
	/**
	 * getClass() returns the runtime class, so on an SGCommandHandler_3_0 instance this private
	 * field and the matching ones in the parent and child classes all hold "SGCommandHandler_3_0".
	 */
	private String TAG = getClass().getSimpleName();

	public Object deepLinkResponse_spec(final String command) {
		JsonCommand cmd = new JsonCommand() {
		};
		cmd.setLinkSerial("[Number]");
		cmd.setCmds("[Object[]]");
		return cmd;
	}

	@SuppressWarnings("unchecked")
	public void deepLinkResponse(final String command, final Map<String, Object> data,
			final SGWebView sgWebView) {

		// Numbers from the data map arrive as Double, and intValue truncates them; for example 7.0
		// becomes 7, and 7.9 would also become 7.
		final Double linkSerial = (Double) data.get("linkSerial");
		final List<Map<String, Object>> commands = (List<Map<String, Object>>) data.get("cmds");
		if (linkSerial != null && commands != null) {
			SGActivityAbstract activity = TelberoApp.getActivity();
			int serial = linkSerial.intValue();
			DeepLinkHandler deepLinkHandler = activity.controllers.deepLinkHandler;
			Logger.info(deepLinkHandler.tag, "lastReceivedSerial : " + serial);
			// The serial is stored before the nested commands run, so only a later
			// deepLinkResponseFinished carrying this same serial can clear the overlay.
			deepLinkHandler.lastSerial = serial;
			// The nested commands are dispatched through the singleton returned by getInstance
			// rather than through this object.
			SGCommandHandler.getInstance().performCommands(commands, sgWebView);
		} else {
			Log.w(TAG, "The command 'deepLinkResponse' is not valid.");
		}
	}

	public Object deepLinkResponseFinished_spec(final String command) {
		JsonCommand cmd = new JsonCommand() {
		};
		cmd.setLinkSerial("[Number]");
		return cmd;
	}

	public void deepLinkResponseFinished(final String command, final Map<String, Object> data,
			final SGWebView sgWebView) {
		final Double linkSerial = (Double) data.get("linkSerial");
		if (linkSerial != null) {
			SGActivityAbstract activity = TelberoApp.getActivity();
			int serial = linkSerial.intValue();
			DeepLinkHandler deepLinkHandler = activity.controllers.deepLinkHandler;
			SGInterjectionOverlay overlay = TelberoApp.getActivity().getInterjectionOverlay();
			Logger.info(deepLinkHandler.tag, "lastReceivedSerial : " + deepLinkHandler.lastSerial);
			Logger.info(deepLinkHandler.tag, "incomingSerial : " + serial);
			// Hide the overlay once the response for the last received serial is finished
			if (overlay != null && overlay.getVisibility() == View.VISIBLE
					&& deepLinkHandler.lastSerial == serial) {
				// Setting the serial back to -1 means a repeated finish for the same serial finds
				// no match and does nothing more.
				overlay.hide();
				deepLinkHandler.lastSerial = -1;
			}
		} else {
			Log.w(TAG, "The command 'deepLinkResponseFinished' is not valid.");
		}
	}

}
