package com.telbero.android.lib.controller.resources;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.dispatch.tasks.ResourceMonitorTask;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Waits for the monitored entries to be finished and performs its actions afterwards.
 */
public final class ResourceMonitor implements WebViewHostListener {

    public String tag = this.getClass().getSimpleName();

    boolean enabled = true;
    public List<Map<String, Object>> actions;
    public SGWebView webView;
    private ResourceMonitorListener listener;
    private boolean stopped = false;

    List<WebViewHostListener> monitoredEntries;

    public long entryId;

    private ResourceMonitor parentMonitor;

    /**
     * Create a new resourceMonitor with a given ResourceMonitorListener.
     *
     * @param _listener the listener informed when the monitoring is finished, may be null
     */
    public ResourceMonitor(final ResourceMonitorListener _listener) {
        entryId = EntryIdGenerator.nextId();
        // Wrapped so single add, remove and size calls are synchronized. Parent monitors also
        // remove entries from this list.
        monitoredEntries = Collections.synchronizedList(new ArrayList<WebViewHostListener>());
        listener = _listener;
        // MONITOR_STARTED is posted on creation; finishMonitoring posts the matching
        // MONITOR_FINISHED once.
        TelberoApp.taskDispatcher.post("sgResourceMonitor",
            new ResourceMonitorTask(this, ResourceMonitorConstants.MONITOR_STARTED));

        Logger.info(tag, "Created resourceMonitor: " + entryId + " for listener: " + _listener);
    }

    /**
     * Create a new ResourceMonitor without ResourceMonitorListener.
     */
    public ResourceMonitor() {
        this(null);
    }

    /**
     * Add a WebViewHostListener to the list of observed entries.
     *
     * @param _entry The entry that will be added.
     */
    public final void addEntry(final WebViewHostListener _entry) {
        // A nested monitor records this one as its parent, so that when it finishes it can swap
        // itself out of this list.
        if (_entry instanceof ResourceMonitor) {
            ((ResourceMonitor) _entry).parentMonitor = this;
        }
        monitoredEntries.add(_entry);
        logEntry(_entry, "added");
    }

    /**
     * Log the addition of a new entry to the entry list.
     *
     * @param _entry The entry that will be logged.
     * @param action Any action name that will be added to the log.
     */
    void logEntry(final WebViewHostListener _entry, final String action) {
        // Gives a label such as "ResourceMonitor-12".
        String val = String.format(Locale.ENGLISH, "%s-%d",
            _entry.getClass().getSimpleName(), _entry.getEntryId());
        Logger.verbose(tag,
            String.format(Locale.ENGLISH, "Entry %s -> to Monitor: %d Entry: %s listSize: %d",
                action, entryId, val, monitoredEntries.size()), true);
    }

    /**
     * Disables the resource monitor.
     */
    public final void disable() {
        Logger.verbose(tag, "disableResourceMonitor->" + entryId, true);
        // Checks right away, so a monitor with no entries finishes on this call.
        enabled = false;
        checkMonitorListEmpty();
    }

    /**
     * Checks if the list of WebViewHostListener is empty and calls the finishMonitoring method.
     */
    void checkMonitorListEmpty() {
        // Removing entries does not trigger this check; it runs only when called, for example from
        // disable.
        if (monitoredEntries.isEmpty()) {
            Logger.info(tag, "MonitorList: " + entryId + " empty");
            finishMonitoring();
        }
    }

    /**
     * This Method is finishing the monitoring, executes all the commands from the monitor and
     * disables it afterwards.
     */
    void finishMonitoring() {
        // The stopped flag makes finishing happen at most once per monitor.
        if (!stopped) {
            if (actions != null) {
                ResourceMonitor disableChain = null;

                // With a parent, a fresh disableChain monitor takes this monitor's place in the
                // parent's list before the actions run. The parent thus keeps a pending entry
                // while they execute.
                if (parentMonitor != null) {
                    disableChain = new ResourceMonitor();
                    Logger.info(tag, "created and started resource monitor-> " + disableChain.entryId);
                    //Swap disableChain and the current monitor in queue
                    ResourceMonitor parent = parentMonitor;
                    if (parent.monitoredEntries.remove(this)) {
                        Logger.verbose(parent.tag,
                            "ResourceMonitor removed -> " + entryId + " from-> " + parent.entryId);
                    }
                    parentMonitor.addEntry(disableChain);

                    TelberoApp.getActivity().controllers
                        .resourceMonitorManager.registerMonitor(disableChain);
                    TelberoApp.getActivity().controllers
                        .resourceMonitorManager.unregister(this);
                }

                // Actions run after the swap and before MONITOR_FINISHED is posted or the listener
                // is told.
                SGCommandHandler.getInstance().performCommands(actions, webView);
                if (disableChain != null) {
                    Logger.info(tag, "disabled resource monitor->" + disableChain.entryId);
                    // disableChain has no entries and no actions, so disabling it finishes it
                    // immediately.
                    disableChain.disable();
                }
            }

            TelberoApp.taskDispatcher.post("sgResourceMonitor",
                new ResourceMonitorTask(this, ResourceMonitorConstants.MONITOR_FINISHED));
            // Set after posting the task but before the listener runs.
            stopped = true;
            if (listener != null) {
                listener.onMonitoringFinished();
            }
        }
    }

    @Override
    public final long getEntryId() {
        return entryId;
    }
}
