package com.telbero.android.lib.core;

/**
 * Keeps whether the network error alert is on screen, so that it shows only once.
 */
public final class AlertController {
	private static final AlertController instance = new AlertController();

	public String tag = getClass().getSimpleName();

	public boolean alertShown = false;

	private AlertController() {
	}

	public static AlertController getInstance() {
		return instance;
	}
}
