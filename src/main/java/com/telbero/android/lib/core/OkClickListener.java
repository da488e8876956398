package com.telbero.android.lib.core;

import android.content.DialogInterface;

/**
 * Closes the network error alert and lets it show again.
 */
final class OkClickListener implements DialogInterface.OnClickListener {
	private final ErrorDialogRunnable owner;

	OkClickListener(ErrorDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.owner.alertController.alertShown = false;
	}
}
