/*
 * Builds and shows a general error alert on the current activity, with a localized title, message
 * and OK label; the OK listener receives this runnable. Android dialogs must be shown on the main
 * thread.
 */
package com.telbero.android.lib.core;

import android.app.AlertDialog;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.StringResources;

public final class ErrorDialogRunnable implements Runnable {
	final AlertController alertController;

	public ErrorDialogRunnable(AlertController alertController) {
		this.alertController = alertController;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				TelberoApp.getActivity());
		String message = TelberoApp.stringResources
				.getString(StringResources.error_content);
		String title = TelberoApp.stringResources
				.getString(StringResources.error_general);

		builder.setMessage(message).setTitle(title);

		// The back key and outside touches cannot close the dialog, so OK is the only way to
		// dismiss it.
		builder.setCancelable(false);

		builder.setPositiveButton(
				TelberoApp.stringResources
						.getString(StringResources.confirm_ok),
				new OkClickListener(this));
		final AlertDialog dialog = builder.create();
		dialog.show();
	}
}
