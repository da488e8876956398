package com.telbero.android.lib.controller.location;

import android.os.CountDownTimer;

/**
 * Ends the wait for a location: sends the best location received so far, or the failure.
 */
final class LocationTimer extends CountDownTimer {

	private final LocationTracker tracker;

	LocationTimer(LocationTracker tracker, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.tracker = tracker;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		tracker.sendLocation();
	}
}
