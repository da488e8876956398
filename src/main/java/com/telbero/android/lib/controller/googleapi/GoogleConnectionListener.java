package com.telbero.android.lib.controller.googleapi;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Informed when the Google API client is connected, or could not connect.
 */
public interface GoogleConnectionListener {
	void onConnected(GoogleApiClient client);

	void onConnectionFailed();
}
