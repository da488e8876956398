/*
 * Handles a click on the timeout error button by resetting the monitor's flags and startup state,
 * emptying its queued lists so nothing pending runs later, marking startup as not running and
 * finishing the current activity.
 */
package com.telbero.android.lib.controller.monitor;

import android.view.View;

import com.telbero.android.app.TelberoApp;

final class ErrorRetryClickListener implements View.OnClickListener
{
    final ResourceMonitor monitor;

    ErrorRetryClickListener(ResourceMonitor monitor)
    {
        this.monitor = monitor;
    }

    @Override
    public void onClick(View view)
    {
        monitor.resetState();
        monitor.clearLists();
        TelberoApp.startupController.setRunning(false);
        TelberoApp.getActivity().finish();
    }
}
