package com.telbero.android.lib.controller.location;

import android.Manifest;
import android.location.Location;
import android.os.CountDownTimer;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.api.LocationSender;
import com.telbero.android.lib.controller.googleapi.GoogleConnectionListener;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.controller.permission.PermissionListener;
import com.telbero.android.lib.controller.permission.PermissionManager;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class enables the app to request locations from the GoogleLocationService.
 */
public final class LocationTracker implements LocationListener, GoogleConnectionListener, PermissionListener {

	/**
	 * Only onLocationChanged sets this, and nothing here clears it. A later timeout, denial or
	 * connection failure can therefore still send an earlier fix.
	 */
	private Location lastLocation;
	private GoogleApiClient googleApiClient;
	private CountDownTimer timer;

	public String tag;

	/**
	 * -1 means any accuracy is accepted. Once set, this class only ever lowers it.
	 */
	public int bestAccuracy;
	public int timeoutMillis;

	public List<SGWebView> pendingViews;

	public LocationTracker() {
		super();
		tag = getClass().getSimpleName();

		timeoutMillis = 10*1000;
		bestAccuracy = -1;
		lastLocation = null;

		pendingViews = new ArrayList<>();
	}

	/**
	 * Requests a new location from the GoogleLocationService.<br>
	 * The location is sent as soon as one was received whose accuracy value is lower than the best
	 * accuracy requested so far, or any location if no accuracy was requested.<br>
	 * Multiple requests result in the app adhering to the best accuracy that was passed.
	 * @param  view optional instance of an SGWebView which receives the location as an event. Can be null if the location should be sent to the server.
	 * @param  accuracy the requested accuracy. The lower the accuracy, the better. -1 leaves the accuracy unchanged.
	 * @param  timeout the timeout in seconds, limited to 1 to 60. -1 leaves the timeout unchanged.
	 */
	public final void requestLocation(SGWebView view, int accuracy, int timeout) {

		if (accuracy != -1) {
			// Keeps the smallest value requested so far: with 50 stored, a request for 20 gives
			// 20, and a later request for 100 leaves 20.
			bestAccuracy = bestAccuracy == -1 ? accuracy : (accuracy < bestAccuracy ? accuracy : bestAccuracy);
			Logger.warn(tag, "Accuracy set to: " + bestAccuracy);
		} else {
			Logger.warn(tag, "Got invalid accuracy");
		}

		if (timeout != -1) {

			// Clamps the value to 1..60 seconds: 15 gives 15000 ms, 0 or -5 gives 1000 ms, 90
			// gives 60000 ms. Only -1 leaves the value unchanged.
			if (timeout > 0 && timeout <= 60) {
				timeoutMillis = timeout * 1000;
			} else if (timeout <= 0) {
				timeoutMillis = 1000;
			} else if (timeout > 60) {
				timeoutMillis = 60 * 1000;
			}
			Logger.verbose(tag, "Timeout set to " + timeoutMillis);
		} else {
			Logger.warn(tag, "Got invalid timeout. ");
		}

		// A null view adds nothing. If other views are already pending, the result goes to them
		// and not to the server.
		if (view != null) {
			pendingViews.add(view);
		}

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		boolean directCall = PermissionManager.getInstance().requestPermission(
			Manifest.permission.ACCESS_FINE_LOCATION, 5, this);

		// When this is false, the connection starts from onPermissionResult once the permission
		// answer arrives.
		if (directCall) {
			TelberoApp.getActivity().controllers.googleApiConnector.connect(this);
		}
	}

	@Override
	public final void onConnected(GoogleApiClient client) {
		googleApiClient = client;

		LocationRequest locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
		locationRequest.setInterval(1000L);
		// Updates come about once a second and stop after the same timeout the timer below uses.
		locationRequest.setExpirationDuration(timeoutMillis);
		LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);

		/* Stop waiting for a location after the timeout */
		timer = new LocationTimer(this, timeoutMillis, timeoutMillis + 1).start();
	}

	@Override
	public final void onConnectionFailed() {
		Logger.warn(tag, "Cannot connect google api client for location.");
		// A failed connection still answers waiting views or the server, with the last known fix
		// or a failure flag.
		sendLocation();
	}

	@Override
	public final void onPermissionResult(boolean permissionGranted) {
		if (permissionGranted) {
			TelberoApp.getActivity().controllers.googleApiConnector.connect(this);
		} else {
			sendLocation();
		}
	}

	@Override
	public final void onLocationChanged(Location location) {
		lastLocation = location;
		// The check is strictly lower: with bestAccuracy 20, a 20 m fix is stored but not sent,
		// and waiting goes on until a better fix or the timeout.
		if (bestAccuracy == - 1 || lastLocation.getAccuracy() < bestAccuracy) {
			sendLocation();
		}
	}

	/**
	 * Answers all pending views at once and then clears them. Both branches stop the location
	 * updates and the timer, so one answer ends the request.
	 */
	final void sendLocation() {
		/* Send the location to the waiting views, or to the server if no view is waiting */
		if (pendingViews.size() > 0) {
			Logger.debug(tag, "Sending location as event");
			for (int i = 0; i < pendingViews.size(); i++) {
				SGWebView view = pendingViews.get(i);

				if (lastLocation != null) {
					logLocation();
					// The argument order is longitude, then latitude.
					view.getEventCallHelper().setLocation(true, lastLocation.getLongitude(), lastLocation.getLatitude(), lastLocation.getAccuracy());
				} else {
					Logger.debug(tag, "sendLocationAsEvent/location is null.");
					// A missing fix is sent as a failure flag with all values set to 0.
					view.getEventCallHelper().setLocation(false, 0, 0, 0);
				}
			}
			pendingViews.clear();
			if (googleApiClient != null) LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
			if (timer != null) timer.cancel();

		} else {
			Logger.debug(tag, "Sending location to server");
			LocationSender sender = TelberoApp.locationSender;
			if (lastLocation != null) {
				logLocation();
				sender.sendLocation(true, lastLocation.getLongitude(), lastLocation.getLatitude(), lastLocation.getAccuracy());
			} else {
				Logger.verbose(tag, "sendLocationToServer/location is null.");
				sender.sendLocation(false, 0, 0, 0);
			}
			if (googleApiClient != null) LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
			if (timer != null) timer.cancel();
		}
	}

	private void logLocation() {
		if (lastLocation != null) {
			Logger.debug(tag, "latitude: " + lastLocation.getLatitude());
			Logger.debug(tag, "longitude: " + lastLocation.getLongitude());
			Logger.debug(tag, "accuracy: " + lastLocation.getAccuracy());
		}
	}

	
}
