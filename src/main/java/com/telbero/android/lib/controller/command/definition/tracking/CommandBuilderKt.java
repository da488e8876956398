package com.telbero.android.lib.controller.command.definition.tracking;

import com.google.gson.Gson;
import com.telbero.android.lib.config.TrackingConfig;
import com.telbero.android.lib.controller.command.definition.CommandKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds remote log lines for commands. Nothing is logged while tracking is disabled.
 */
public final class CommandBuilderKt
{
    /**
     * Build a key/value pair representation of a command to be logged.
     *
     * @param command the command string
     * @param map     the collection map of key/value pairs
     * @return the loggable string
     */
    public static String buildCommandLog(String command, Map<String, Object> map)
    {
        // Gson's default settings leave out map entries whose value is null. HashMap does not fix
        // the key order, so the order of keys in the JSON can vary.
        return command + " -> " + new Gson().toJson(map);
    }

    /**
     * Logs a replacePage command.
     *
     * @param src                      the src of the page
     * @param title                    the title to be set on the navbar
     * @param previewSrc               the preview source
     * @param nonUserInteractionChange true, if the view change was not caused by user interaction
     * @param fromWebView              the sender
     */
    public static void sendReplacePage(String src,
                                       String title,
                                       String previewSrc,
                                       boolean nonUserInteractionChange,
                                       String fromWebView)
    {
        // The flag is read on every call, so changing it affects the next command that is logged.
        if (!TrackingConfig.trackingDisabled)
        {
            // The map is raw, so it accepts mixed value types. Booleans become true/false and
            // Strings become quoted JSON strings.
            Map packet = new HashMap();
            packet.put(CommandKeys.srcKey, src);
            packet.put(CommandKeys.titleKey, title);
            packet.put(CommandKeys.previewSrcKey, previewSrc);
            packet.put(CommandKeys.nonUserInteractionViewChangeKey, nonUserInteractionChange);
            packet.put(CommandKeys.fromWebViewKey, fromWebView);

            com.logging.remote.RemoteLog.log(buildCommandLog(CommandKeys.replacePageKey, packet));
        }
    }

    /**
     * Logs a setPage command.
     *
     * @param pageId      the id of the page
     * @param baseUrl     the base url
     * @param maxAge      the max age
     * @param cacheOnly   not used; the logged cacheOnly value is always false
     * @param sendingView the sender
     */
    public static void sendSetPage(String pageId,
                                   String baseUrl,
                                   Double maxAge,
                                   boolean cacheOnly,
                                   String sendingView)
    {
        if (!TrackingConfig.trackingDisabled)
        {
            Map packet = new HashMap();
            packet.put(CommandKeys.pageIdKey, pageId);
            packet.put(CommandKeys.baseUrlKey, baseUrl);
            // A null maxAge is dropped from the JSON. A value such as 60.0 is written as 60.0.
            packet.put(CommandKeys.maxAgeKey, maxAge);
            packet.put(CommandKeys.cacheOnlyKey, false);
            packet.put(CommandKeys.fromWebViewKey, sendingView);

            com.logging.remote.RemoteLog.log(buildCommandLog(CommandKeys.setPageKey, packet));
        }
    }

    /**
     * Logs an openScanner command.
     *
     * @param src         the src of the scanner page
     * @param modes       the scanner modes
     * @param fromWebView the sender
     */
    public static void sendOpenScanner(String src,
                                       Map<String, Object> modes,
                                       String fromWebView)
    {
        if (!TrackingConfig.trackingDisabled)
        {
            Map packet = new HashMap();
            packet.put(CommandKeys.srcKey, src);
            // Modes are nested as a JSON object. A null map is dropped like any other null value.
            packet.put(CommandKeys.modesKey, modes);
            packet.put(CommandKeys.fromWebViewKey, fromWebView);

            com.logging.remote.RemoteLog.log(buildCommandLog(CommandKeys.openScannerKey, packet));
        }
    }
}
