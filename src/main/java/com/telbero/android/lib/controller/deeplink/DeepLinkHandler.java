/*
 * Turns a deep link URI into either an openDeepLink event for listening views or a request to the
 * server. onNewUri stores the URI and handles it at once only if startup has finished; otherwise
 * it stays in uri until ResourceMonitor.finishResourceMonitor sees it and calls handleUri. Each
 * handled link gets a new serial from a counter shared by all instances, and uri is cleared
 * afterwards, so a later handleUri needs a new URI first.
 */
package com.telbero.android.lib.controller.deeplink;

import android.net.Uri;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.StringResources;
import com.telbero.android.lib.controller.event.EventNames;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles deep link uris.
 */
public final class DeepLinkHandler
{
    /**
     * Static, so serials keep increasing across every handler; the first handled link gets 1001
     * because the counter is incremented before it is read.
     */
    private static int serialCounter = 1000;
    public int lastSerial;
    public Uri uri;
    public String tag = getClass().getSimpleName();

    /**
     * Stores the uri and handles it right away if the app has finished starting.
     *
     * @param uri the URI from &#60;intent-filter&#62;
     */
    public void onNewUri(Uri uri)
    {
        this.uri = uri;
        if (TelberoApp.startupController.finished)
        {
            handleUri();
        }
    }

    /**
     * Forwards the stored uri as openDeepLink event when possible, otherwise sends it to the server.
     */
    public void handleUri()
    {
        Logger.verbose(tag, "handle uri: " + uri);
        String linkUrl;
        boolean silent;
        // Incremented before the branch, so a broadcast link and a link sent to the server never
        // share a serial.
        serialCounter++;
        // Views registered for openDeepLink take priority; the server is contacted only when none
        // are listening.
        if (TelberoApp.getActivity().controllers.eventBroadcaster.hasViews(EventNames.openDeepLinkEvent))
        {
            int serial = serialCounter;
            linkUrl = uri.toString();
            JSONArray array = new JSONArray();
            JSONObject response = new JSONObject();
            try
            {
                response.put(DeepLinkKeys.linkSerialKey, serial);
                response.put(DeepLinkKeys.linkKey, linkUrl);
                // On this path the link is always reported as not opened from the search index.
                response.put(DeepLinkKeys.wasOpenedFromSearchIndexKey, false);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            array.put(response);
            TelberoApp.getActivity().controllers.eventBroadcaster.broadcast(EventNames.openDeepLinkEvent, array);
        }
        else
        {
            // A scheme ending in silent, such as appsilent, skips the loading overlay; the link is
            // still sent to the server.
            silent = uri.getScheme().endsWith(DeepLinkKeys.silentKey);
            int serial = serialCounter;
            linkUrl = uri.toString();
            Logger.debug(tag, "sendOpenDeepLinkToServer. serial: " + serial + " silent: " + silent + " link: " + linkUrl);
            if (!silent)
            {
                SGInterjectionOverlay overlay = TelberoApp.getActivity().getInterjectionOverlay();
                if (overlay != null)
                {
                    overlay.setInterjectionText(TelberoApp.stringResources.getString(StringResources.deepLinkIsLoading));
                    overlay.show();
                }
            }
            TelberoApp.serverConnector.sendOpenDeepLink(linkUrl, serial, null, false);
        }
        // Cleared so finishResourceMonitor's null check does not handle the same link twice; uri
        // must be non-null on entry, since both branches call uri.toString().
        uri = null;
    }
}
