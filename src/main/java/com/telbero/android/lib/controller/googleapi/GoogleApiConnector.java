package com.telbero.android.lib.controller.googleapi;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the one Google API client (location services) and hands it to the listeners once it is connected.
 */
public final class GoogleApiConnector implements GoogleApiClient.ConnectionCallbacks,
	GoogleApiClient.OnConnectionFailedListener {

	public String tag = getClass().getSimpleName();

	private GoogleApiClient client;
	private final List<GoogleConnectionListener> pendingListeners = new ArrayList<>();

	/**
	 * Hands the connected client to the listener, connecting it first if needed.
	 */
	public final void connect(GoogleConnectionListener listener) {
		if (client == null) {
			client = new GoogleApiClient.Builder(SGAbstractApplication.getContext())
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();
		}
		if (client.isConnected()) {
			listener.onConnected(client);
		} else {
			pendingListeners.add(listener);
			client.connect();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		List<GoogleConnectionListener> listeners = new ArrayList<>(pendingListeners);
		pendingListeners.clear();
		for (GoogleConnectionListener listener : listeners) {
			listener.onConnected(client);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Logger.warn(tag, "Google API client connection suspended: " + cause);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Logger.warn(tag, "Google API client connection failed: " + result.getErrorCode());
		List<GoogleConnectionListener> listeners = new ArrayList<>(pendingListeners);
		pendingListeners.clear();
		for (GoogleConnectionListener listener : listeners) {
			listener.onConnectionFailed();
		}
	}
}
