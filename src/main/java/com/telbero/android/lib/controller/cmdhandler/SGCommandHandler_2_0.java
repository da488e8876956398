/*
 * Extends the 1.2 handler with vibration, cached page injection, app rebooting, pull-to-refresh
 * and scanner mode commands. Each command pairs a _spec method, which returns a JsonCommand whose
 * fields hold text descriptions of the expected parameter types, with a handler that reads the
 * untyped data map, checks the required keys and forwards the values to the activity or its
 * controllers. bootApp is the involved one. It prepares the resource monitor, and on a repeat boot
 * it also tears down tabs, the menu bar and the monitors. It then stores the command list in the
 * cache, runs the list and finally starts the monitor.
 */
package com.telbero.android.lib.controller.cmdhandler;

import com.google.gson.Gson;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.StringResources;
import com.telbero.android.lib.controller.MonitorRegistry;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.controller.monitor.CommandMapTypeToken;
import com.telbero.android.lib.controller.monitor.ResourceMonitor;
import com.telbero.android.lib.controller.command.definition.tracking.CommandBuilderKt;
import com.telbero.android.lib.controller.vibration.VibrationController;
import com.telbero.android.lib.core.cache.CacheListener;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Command handler for command version 2.0. Adds new commands and overrides some of the
 * commands of earlier versions.
 */
public class SGCommandHandler_2_0 extends SGCommandHandler_1_2 {
    private String TAG = getClass().getSimpleName();

    public Object vibrate_spec(String command) {
        JsonCommand cmd = new JsonCommand() {
        };
        cmd.setStyle("[once|twice|thrice]");
        return cmd;
    }

    public void vibrate(final String command, final Map<String, Object> data,
            SGWebView sgWebView) {

        final VibrationController vibrationController =
                TelberoApp.getActivity().controllers.vibrationController;

        String style = (String) data.get("style");
        // Android reads the pattern as alternating off and on durations in milliseconds, starting
        // with the delay, so {0, 400} is a single 400 ms buzz; "once", an unknown style and a null
        // style all keep this default.
        long[] patternTimes = new long[]{0, 400L};
        if (style != null) {
            switch (style) {
            case "once":
                break;
            case "twice":
                // This reads as buzz 400 ms, pause 400 ms, buzz 400 ms; the thrice pattern adds
                // one more pause and buzz pair.
                patternTimes = new long[]{0, 400L,
                        400L,
                        400L};
                break;
            case "thrice":
                patternTimes = new long[]{0, 400L,
                        400L,
                        400L,
                        400L,
                        400L};
                break;
            default:
                Logger.warn(vibrationController.tag,
                        style + " style is not supported.");
                break;
            }
        } else {
            Logger.warn(vibrationController.tag, "Given style is null.");
        }

        if (vibrationController.vibrator != null) {
            // A repeat index of -1 plays the pattern a single time without looping.
            vibrationController.vibrator.vibrate(patternTimes, -1);
        } else {
            Logger.warn(vibrationController.tag, "Vibrator service is null.");
        }
    }

    @Override
    public Object setPage_spec(String command) {
        JsonCommand cmd = new JsonCommand() {
        };
        cmd.setPageId("[String]");
        cmd.setContent("[String]");
        cmd.setBaseUrl("[String]");
        cmd.setBucket("[String]");
        cmd.setCacheOnly("[Boolean]");
        cmd.setMaxAge("[Double (milliseconds)]");
        return cmd;
    }

    @Override
    public void setPage(final String command, final Map<String, Object> data,
            SGWebView sgWebView) {
        String pageId = (String) data.get("pageId");
        String content = (String) data.get("content");
        String baseUrl = (String) data.get("baseUrl");
        String bucket = (String) data.get("bucket");
        Boolean cacheOnly = (Boolean) data.get("cacheOnly");
        Double maxAge = (Double) data.get("maxAge");

        // maxAge is in milliseconds and is rounded to a whole number, for example 1500.6 becomes
        // 1501; an absent maxAge gives 0.
        long cachetime = 0;
        if (maxAge != null) {
            cachetime = Math.round(maxAge);
        }

        // The optional fields bucket, cacheOnly and maxAge do not affect validity; only pageId,
        // content and baseUrl are required.
        if (pageId != null && content != null && baseUrl != null) {
            String webviewSource = null;
            if (sgWebView != null) {
                webviewSource = sgWebView.getmSrc();
            }
            // The tracking event receives the unrounded maxAge, which may be null, while the
            // activity receives the rounded cachetime.
            CommandBuilderKt.sendSetPage(pageId, baseUrl, maxAge, false, webviewSource);
            TelberoApp.getActivity()
                    .setPage(pageId, baseUrl, content, bucket, cachetime,
                            cacheOnly != null && cacheOnly);
        }
        else {
            Logger.warn(TAG, "The command 'setPage' is not valid.");
        }
    }

    public Object bootApp_spec(String command) {
        JsonCommand cmd = new JsonCommand() {
        };
        cmd.setIdentifier("[String]");
        cmd.setTargetTab("[String (default: main)]");
        cmd.setCmds("[Object[] (showTab, openPage are not allowed)]");

        return cmd;
    }

    /**
     * First monitor pending resources, cache them and when all is finishing execute the command
     * list
     */
    public void bootApp(final String command, final Map<String, Object> data,
            SGWebView sgWebView) {
        String identifier = (String) data.get("identifier");
        final List<Object> commands = (List<Object>) data.get("cmds");

        // An anonymous subclass whose instance initializer stores the commands; its run override
        // hands the collection itself to performCommandsFromCommandCollection.
        CommandCollection bootCommands = new CommandCollection() {
            {
                setCmds(commands);
            }

            @Override
            protected void run() {
                performCommandsFromCommandCollection(this, null);
            }
        };

        ResourceMonitor resourceMonitor = TelberoApp.getActivity().controllers.getResourceMonitor();
        // If monitorDone is false, no earlier boot has finished monitoring, so only the cache is
        // cleared. Otherwise the app is rebooting and the earlier state is torn down first.
        if (!resourceMonitor.monitorDone) {
            Logger.info(resourceMonitor.tag,
                    "Any bootApp executed yet. execute boot app command for identifier: "
                            + identifier + "---->", true);
            // Both branches set waitingForResources to true before the new commands are issued.
            resourceMonitor.waitingForResources = true;
            TelberoApp.cache.clearCache(false);
        } else {
            Logger.info(resourceMonitor.tag, "a bootApp script executed already identifier: "
                    + identifier, true);
            // Change the text of the overlay here
                /* Start an interjection while we load these files */
            SGInterjectionOverlay interjectionOverlay =
                    TelberoApp.getActivity().getInterjectionOverlay();
            if (interjectionOverlay != null) {
                interjectionOverlay.setInterjectionText(TelberoApp.stringResources.getString(
                        StringResources.bootAppDataIsLoading));
                interjectionOverlay.show();
            }

            // The tabs, menu bar, page resources, monitor registry, loader listener and startup
            // state are all reset before the new boot commands run, so nothing from the previous
            // boot is mixed with the new one.
            TelberoApp.getActivity().webViewNavigation.destroyTabs();
            TelberoApp.getActivity().menuBarController.reset();
            TelberoApp.getActivity().controllers.pageResources.unset();

            MonitorRegistry.getInstance().reset();
            TelberoApp.getActivity().controllers.webViewLoader.setListener(null);

            TelberoApp.startupController.reset();
            TelberoApp.preferences.putBoolean("shadowModeRecording", true);
            // the re-boot ends like the first one: the overlay goes when the splash screen is hidden
            resourceMonitor.waitingForResources = true;
        }

        // The collection is serialized with Gson, using the type from CommandMapTypeToken, and
        // cached under the identifier together with the boot entry.
        Type type = new CommandMapTypeToken().getType();
        String jsonTree = new Gson().toJson(bootCommands, type);
        TelberoApp.cache.putBootApp(new CacheListener(identifier, jsonTree));

        // The order is: register the monitor, run the boot commands with a null webview, then
        // start the monitor.
        TelberoApp.getActivity().controllers.resourceMonitorRegistry.register(
                resourceMonitor);
        SGCommandHandler.getInstance().performCommandsFromCommandCollection(bootCommands, null);
        resourceMonitor.start();
    }

    public Object enablePullToRefresh_spec(String command) {
        JsonCommand cmd = new JsonCommand() {
        };
        cmd.setEnabled("[Boolean]");

        return cmd;
    }

    public void enablePullToRefresh(String command, Map<String, Object> data,
            SGWebView sgWebView) {
        // A missing webview and a missing enabled value both fall into the else branch, which logs
        // a warning and sends an error report.
        if (sgWebView != null && data.get("enabled") != null) {
            boolean enabled = (Boolean) data.get("enabled");
            sgWebView.setSwipeToRefreshEnabled(enabled);
        } else {
            String errorMsg =
                    "The command 'enablePullToRefresh' can only be called from a WebView.";
            Logger.warn(TAG, "The command 'enablePullToRefresh' is not valid.", true);
            TelberoApp.errorReporter.report(TAG, errorMsg, null, null);
        }
    }

    public Object setScannerMode_spec(String command) {
        JsonCommand cmd = new JsonCommand() {
        };

        // Fill in all the fields from parameters

        /** Barcode scanning options */
        cmd.setBarcodeRecognition("[disabled, showResult]");
        /** ImageCapturing scanning options */
        cmd.setImageCapturing("[disabled, enabled]");

        return cmd;
    }

    public void setScannerMode(String command, Map<String, Object> data, SGWebView sgwebview) {
        String barcodeRecognition = (String) data.get("barcodeRecognition");
        String imageCapturing = (String) data.get("imageCapturing");

        // Card recognition is always null here; the 3.0 subclass overrides this method to forward
        // a third value.
        TelberoApp.getActivity().configureRecognition(barcodeRecognition, imageCapturing, null);
    }


}
