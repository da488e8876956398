/*
 * Runs one command collection and then restarts the resource monitor's timeout. After the commands
 * are performed it marks the monitor as having performed them, disables the resources-package
 * ResourceMonitor passed as onFinished, and calls start, which arms a fresh 20-second
 * TimeoutTimer.
 */
package com.telbero.android.lib.controller.monitor;

import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;

import java.util.Map;

public final class CommandCollectionRunnable implements Runnable
{

    final ResourceMonitor monitor;
    final Map commands;
    final com.telbero.android.lib.controller.resources.ResourceMonitor onFinished;

    public CommandCollectionRunnable(ResourceMonitor monitor,
                                     Map commands,
                                     com.telbero.android.lib.controller.resources.ResourceMonitor onFinished)
    {
        this.monitor = monitor;
        this.commands = commands;
        this.onFinished = onFinished;
    }

    @Override
    public void run()
    {
        // No callback is passed, so the steps below are the only signal that the commands have
        // run.
        SGCommandHandler.getInstance().performCommandsFromCommandCollection(commands, null);
        monitor.commandsPerformed = true;
        onFinished.disable();
        monitor.start();
    }
}
