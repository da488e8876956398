package com.telbero.android.lib.core.socket;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.monitor.ResourceMonitor;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.Map;

/**
 * Runs a command collection received from the server on the UI thread, or parks it while the boot app waits for
 * its resources.
 */
final class ServerSerialUpdate implements Runnable
{
	private final Map<String, Object> commandCollection;

	ServerSerialUpdate(Map<String, Object> commandCollection)
	{
		this.commandCollection = commandCollection;
	}

	@Override
	public void run()
	{
		SGActivityAbstract activity = TelberoApp.getActivity();
		ResourceMonitor monitor = activity != null ? activity.controllers.getResourceMonitor() : null;
		if (monitor != null && monitor.waitingForResources)
		{
			monitor.commandCollections.add(this.commandCollection);
		}
		else
		{
			SGCommandHandler.getInstance().performCommandsFromCommandCollection(this.commandCollection, null);
		}
	}
}
