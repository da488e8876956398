package com.telbero.android.lib.core.socket;

import java.util.TimerTask;

/**
 * Shows the connection error alert when the server stayed out of reach too long.
 */
final class ErrorDialogTimerTask extends TimerTask
{
	private final ConnectionManager owner;

	ErrorDialogTimerTask(ConnectionManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		this.owner.showErrorDialog();
	}
}
