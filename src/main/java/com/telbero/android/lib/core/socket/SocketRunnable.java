package com.telbero.android.lib.core.socket;

/**
 * Closes a stream connection off the calling thread.
 */
final class SocketRunnable implements Runnable
{
	private final SocketConnection connection;

	SocketRunnable(SocketConnection connection)
	{
		this.connection = connection;
	}

	@Override
	public void run()
	{
		this.connection.close();
	}
}
