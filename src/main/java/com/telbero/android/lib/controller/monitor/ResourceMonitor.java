/*
 * Tracks startup work that has to wait for resources and replays it once they are ready. Command
 * collections, missing resource URLs and missing page URLs are queued in public lists; start arms
 * a 20-second TimeoutTimer that shows the error layer if finishResourceMonitor is not called
 * first. finishResourceMonitor hides the overlay, resets state, runs the queued collections,
 * requests the missing URLs and clears the lists, then resumes a saved deep link and push
 * notification, so those come only after the queued work has been started.
 */
package com.telbero.android.lib.controller.monitor;

import android.os.CountDownTimer;
import android.view.View;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.deeplink.DeepLinkHandler;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.controller.push.PushNotificationHelper;
import com.telbero.android.lib.controller.push.data.PushPayload;
import com.telbero.android.lib.controller.push.data.PushBundle;
import com.telbero.android.lib.controller.resources.IResourceMonitor;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class, that monitors the status of the requests and the following parsing of the responses.
 */
public final class ResourceMonitor implements IResourceMonitor
{

    public String tag = getClass().getSimpleName();

    /**
     * Each entry is run through SGCommandHandler, in list order, when the monitor finishes.
     */
    public List<Map<String, Object>> commandCollections = new ArrayList<>();

    public List<String> missingResources = new ArrayList<>();
    public List<String> missingPages = new ArrayList<>();

    public boolean waitingForResources;
    public boolean commandsPerformed;
    public boolean monitorDone;

    /**
     * Replaced on each start; finishResourceMonitor cancels whichever timer is current, so start
     * must have run at least once before finishing.
     */
    public CountDownTimer timer;

    /**
     * Starts a timer with 20 seconds.
     * When it runs out, the error layer of the interjection overlay is shown.
     */
    public void start()
    {
        // TimeoutTimer ignores ticks, so only its onFinish after 20000 ms has an effect.
        timer = new TimeoutTimer(this, 20000L, 20001L);
        timer.start();
    }

    /**
     * Leaves the monitor marked done with both flags cleared, then stops and completes the startup
     * controller; used both by the normal finish and by the retry button.
     */
    void resetState()
    {
        waitingForResources = false;
        commandsPerformed = false;
        monitorDone = true;

        TelberoApp.startupController.stop();
        TelberoApp.startupController.complete();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void finishResourceMonitor()
    {
        Logger.verbose(tag, "Manually started resourceMonitor is finished.", true);

        SGInterjectionOverlay overlay = TelberoApp.getActivity().getInterjectionOverlay();
        if (overlay != null && overlay.getVisibility() == View.VISIBLE)
        {
            overlay.hide();
        }

        resetState();

        // Cancelled once finishing has begun so a pending timeout cannot switch the overlay to its
        // error layer afterwards.
        timer.cancel();
        // Queued collections run before any missing resource or page is requested.
        for (Map<String, Object> map : commandCollections)
        {
            SGCommandHandler.getInstance().performCommandsFromCommandCollection(map, null);
        }
        Logger.info(tag, "request missing resources \n -----------------------------------", true);
        for (String resource : missingResources)
        {
            Logger.info(tag, "-> " + resource, true);
            TelberoApp.getActivity().controllers.requestHandler.fetchUrl(resource, new HashMap<>());
        }
        requestMissingPages();
        // Emptied after the loops so a later finish does not repeat the same commands or requests.
        clearLists();
        DeepLinkHandler deepLinkHandler = TelberoApp.getActivity().controllers.deepLinkHandler;
        // A URI that onNewUri stored before startup finished is handled here.
        if (deepLinkHandler.uri != null)
        {
            deepLinkHandler.handleUri();
        }
        else
        {
            Logger.debug(deepLinkHandler.tag, "no uri is saved for deeplink call.", true);
        }

        PushNotificationHelper pushNotificationHelper = TelberoApp.getActivity().controllers.pushNotificationHelper;
        if (pushNotificationHelper.pushHandler != null)
        {
            // Type 1 opens the stored payload as a notification and type 2 only logs an open
            // event; any other value does nothing.
            switch (pushNotificationHelper.pushHandler.type)
            {
                case 1:
                    pushNotificationHelper.openNotification((PushPayload) pushNotificationHelper.pushHandler);
                    break;
                case 2:
                    PushNotificationHelper.logOpenEvent((PushBundle) pushNotificationHelper.pushHandler);
                    break;
            }
        }
        // Cleared whatever the type, so a stored push is acted on at most once.
        pushNotificationHelper.pushHandler = null;
    }

    void clearLists()
    {
        commandCollections.clear();
        missingResources.clear();
        missingPages.clear();
    }

    /**
     * Requests each missing page URL in list order; it has to run before clearLists empties
     * missingPages.
     */
    private void requestMissingPages()
    {
        Logger.info(tag, "request missing pages \n --------------------------------", true);
        for (String pageUrl : missingPages)
        {
            Logger.info(tag, "-> " + pageUrl, true);
            TelberoApp.getActivity().controllers.requestHandler.requestPage(pageUrl);
        }
    }
}
