/*
 * Runs named app commands, each arriving as a map of parsed JSON values together with the
 * SGWebView that sent it, or null when it comes from elsewhere. Every command has two public
 * methods: a name_spec method that returns a new empty HashMap, and a handler that takes an id
 * string, the command map and the calling web view. Handlers read their fields with unchecked
 * casts (numbers as Double, objects as Map, arrays as List), check the fields they need, and pass
 * the work to the current activity from TelberoApp.getActivity() or to one of its controllers.
 * Many handlers first build a tracking record with CommandBuilderKt and send it through RemoteLog
 * unless TrackingConfig.trackingDisabled is set. Malformed commands are mostly logged through
 * Logger.error, while commands sent from the wrong context (from a web view or not) go to
 * TelberoApp.errorReporter.
 */
package com.telbero.android.lib.controller.cmdhandler;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.logging.remote.RemoteLog;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.controller.menubar.MenuBarController;
import com.telbero.android.lib.controller.push.PushMessageHandler;
import com.telbero.android.lib.controller.push.PushRegistrar;
import com.telbero.android.lib.controller.push.RegisterTokenTask;
import com.telbero.android.lib.controller.command.definition.CommandKeys;
import com.telbero.android.lib.controller.command.definition.tracking.CommandBuilderKt;
import com.telbero.android.lib.core.cache.CacheEntry;
import com.telbero.android.lib.model.AlertButton;
import com.telbero.android.lib.util.CommandParser;
import com.telbero.android.lib.config.TrackingConfig;
import com.telbero.android.lib.view.ActivityTouchListener;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.container.SGMenuBarContainer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SGCommandHandler_1_0 extends SGCommandHandler {

    /**
     * Set from the runtime class, so a subclass logs under its own simple name rather than this
     * class's.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Each _spec method builds a new anonymous HashMap subclass (the empty braces) on every call;
     * the map stays empty, and the command string is not consulted.
     */
    public Object setMaintenanceMode_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Delegates straight to SGActivityAbstract.doNothing without reading any field of the command
     * or the web view.
     */
    public void setMaintenanceMode(String uid, Map<String, Object> cmd,
            SGWebView inWebView) {
        SGActivityAbstract
                .doNothing();
    }


    public Object broadcastEvent_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Works with or without a calling web view, because the event goes to the activity rather than
     * to a particular page.
     */
    public void broadcastEvent(String uniqueId, Map<String, Object> command, SGWebView inWebView) {
        String event = (String) command.get("event");
        // Elements are not type-checked here; the unchecked cast only fails later if "parameters"
        // holds something other than a List.
        List<Object> eventParams = (List<Object>) command.get("parameters");
        // A missing parameter list becomes an empty JSONArray, so sendEvent never receives null;
        // for example {"event":"x"} is sent as ("x", []).
        JSONArray eventParamsArray = (eventParams != null) ? new JSONArray(eventParams)
                : new JSONArray();
        if (event != null) {
            TelberoApp.getActivity().sendEvent(event, eventParamsArray);
        } else {
            Logger.error(TAG, "The command 'broadcastEvent' is not valid.");
        }
    }

    public Object registerEvents_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Events are registered against the calling web view, so a command with no web view has
     * nothing to attach to and is reported as a context error, not a validation error.
     */
    public void registerEvents(String uniqueId, Map<String, Object> command, SGWebView inWebView) {
        if (inWebView != null) {
            // The element type is not checked; a list holding numbers passes this cast and only
            // fails where the strings are read.
            List<String> eventsList = (List<String>) command.get("events");
            if (eventsList != null) {
                TelberoApp.getActivity().registerWebViewEvents(inWebView, eventsList);
            } else {
                Logger.error(TAG, "The command 'registerEvents' is not valid.");
            }
        } else {
            TelberoApp.errorReporter
                    .report(TAG,
                            "The command 'registerEvents' can only be called from a WebView.",
                            null, null);
        }
    }

    public Object getWebStorageEntry_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    public void getWebStorageEntry(
            String uid,
            Map<String, Object> cmd,
            SGWebView inWebView) {
        // JSON numbers arrive as Double, so serial must be numeric here; a string serial would
        // throw ClassCastException on the next line.
        String name = (String) cmd.get("name");
        Double serial = (Double) cmd.get("serial");
        // The stored value is sent back to the requesting page, which is why this command needs a
        // web view.
        if (inWebView != null) {
            if (name != null && serial != null) {
                // intValue truncates toward zero, so a serial of 3.0 becomes "3", 3.7 also becomes
                // "3", and -2.5 becomes "-2".
                String serialStr = String.valueOf(serial.intValue());
                TelberoApp.getActivity().sendStoredValue(inWebView, name, serialStr);
            } else {
                Logger.error(TAG, "The command 'getWebStorageEntry' is not valid.");
            }
        } else {
            TelberoApp.errorReporter
                    .report(TAG,
                            "The command 'getWebStorageEntry' can only be called from a WebView.",
                            null, null);
        }
    }

    public Object setWebStorageEntry_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Unlike the read command, storing does not depend on a web view, so native callers can also
     * write entries.
     */
    public void setWebStorageEntry(
            String uid,
            Map<String, Object> cmd,
            SGWebView inWebView) {
        String name = (String) cmd.get("name");
        // The value can be any JSON type and may be null; it is passed on unchanged and is not
        // validated.
        Object value = cmd.get("value");
        Double timeout = (Double) cmd.get("timeout");

        long callbackTimeout = 0L; // set 0 for default value
        if (timeout != null) {
            // Math.round rounds half up on the double, so 1.4 becomes 1 and 2.5 becomes 3; a
            // missing timeout leaves 0, which the existing comment marks as the default.
            callbackTimeout = Math.round(timeout);
        }

        // Only the name is required; a command with a name but no value still reaches cacheObject
        // with a null value.
        if (name != null) {
            TelberoApp.getActivity().cacheObject(name, value, callbackTimeout);
        } else {
            Logger.error(TAG, "The command 'setWebStorageEntry' is not valid.");
        }
    }

    public Object takeScreenShot_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Does not depend on a web view; the id string is handed to the activity as the screenshot
     * identifier.
     */
    public void takeScreenShot(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String id = (String) cmd.get("id");

        if (id != null) {
            TelberoApp.getActivity().takeScreenshot(id);
        } else {
            Logger.error(TAG, "command 'takeScreenShot' is not valid.");
        }
    }

    public Object hideNavigationBar_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Two rules apply: from a web view only the animation is required and targetTab may be null,
     * but from any other source both animation and targetTab are required.
     */
    public void hideNavigationBar(
            String uid,
            Map<String, Object> cmd,
            SGWebView inWebView) {
        String targetTab = (String) cmd.get("targetTab");
        String animation = (String) cmd.get("animation");

        // The activity receives the web view as given, so on the native path it is called with
        // null and has only the explicit targetTab to go on.
        if (inWebView != null) {
            if (animation != null) {
                TelberoApp.getActivity().hideNavigationBarForTab(inWebView, targetTab, animation);
            } else {
                Logger.error(TAG, "The command 'hideNavigationBar' is not valid.");
            }
        } else {
            if (animation != null && targetTab != null) {
                TelberoApp.getActivity().hideNavigationBarForTab(inWebView, targetTab, animation);
            } else {
                Logger.error(TAG, "The command 'hideNavigationBar' is not valid.");
            }
        }

    }

    public Object setNavigationBar_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Follows the same two-rule check as hideNavigationBar, with src in place of animation.
     */
    public void setNavigationBar(
            String uid,
            Map<String, Object> cmd,
            SGWebView inWebView) {
        String targetTab = (String) cmd.get("targetTab");
        String src = (String) cmd.get("src");
        // The source URL of the calling page is recorded only for tracking; it stays null on the
        // native path.
        String fromWebView = (inWebView != null) ? inWebView.getmSrc() : null;

        // Tracking runs before validation, so a command rejected below is still logged; HashMap
        // accepts the null values that missing fields produce.
        if (!TrackingConfig.trackingDisabled) {
            Map<String, Object> keyLogProperties = new HashMap<String, Object>();
            keyLogProperties.put(CommandKeys.srcKey, src);
            keyLogProperties.put(CommandKeys.targetTabKey, targetTab);
            keyLogProperties.put(CommandKeys.fromWebViewKey, fromWebView);

            String androidCommand = CommandBuilderKt
                    .buildCommandLog(CommandKeys.setNavigationBarKey, keyLogProperties);
            RemoteLog.log(androidCommand);
        }

        if (inWebView != null) {
            if (src != null) {
                TelberoApp.getActivity().setNavigationBar(inWebView, targetTab, src);
            } else {
                Logger.error(TAG, "The command 'setNavigationBar' is not valid.");
            }
        } else {
            if (src != null && targetTab != null) {
                TelberoApp.getActivity().setNavigationBar(inWebView, targetTab, src);
            } else {
                Logger.error(TAG, "The command 'setNavigationBar' is not valid.");
            }
        }

    }

    public Object setNavigationBarParams_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Performs no validation: title, the web view and the params may each be null and are passed
     * through as they are.
     */
    public void setNavigationBarParams(
            String uid,
            Map<String, Object> cmd,
            SGWebView inWebView) {
        String title = (String) cmd.get("title");
        Object navigationParams = cmd.get("navigationBarParams");
        String jsonNavigationParams = null;
        // Whatever shape the params have (map, list, number) is turned back into a JSON string
        // with Gson, so the activity receives text rather than parsed objects; when absent, null
        // is passed instead.
        if (navigationParams != null) {
            Gson gson = new Gson();
            jsonNavigationParams = gson.toJson(navigationParams);
        }
        SGActivityAbstract
                .applyNavigationBarParams(inWebView, title,
                        jsonNavigationParams);
    }

    public Object showNavigationBar_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Mirrors hideNavigationBar: from a web view only animation is required, from elsewhere
     * animation and targetTab are both required.
     */
    public void showNavigationBar(
            String uid,
            Map<String, Object> cmd,
            SGWebView inWebView) {
        String targetTab = (String) cmd.get("targetTab");
        String animation = (String) cmd.get("animation");

        if (inWebView != null) {
            if (animation != null) {
                TelberoApp.getActivity().showNavigationBarForTab(inWebView, targetTab, animation);
            } else {
                Logger.error(TAG, "The command 'showNavigationBar' is not valid.");
            }
        } else {
            if (animation != null && targetTab != null) {
                TelberoApp.getActivity().showNavigationBarForTab(inWebView, targetTab, animation);
            } else {
                Logger.error(TAG, "The command 'showNavigationBar' is not valid.");
            }
        }
    }

    public Object pageSizeDidChange_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Only the calling web view's queue is flushed, so the command is meaningful only from a web
     * view.
     */
    public void pageSizeDidChange(
            String uid,
            Map<String, Object> cmd,
            SGWebView inWebView) {
        if (inWebView != null) {
            SGActivityAbstract.flushJavascriptCalls(inWebView);
        } else {
            TelberoApp.errorReporter
                    .report(TAG,
                            "The command 'pageSizeDidChange' can only be called from a WebView.",
                            null, null);
        }
    }

    public Object setScrollingEnabled_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    public void setScrollingEnabled(
            String uid,
            Map<String, Object> cmd,
            SGWebView inWebView) {
        if (inWebView != null) {
            // enabled is passed on as a Boolean without a null check, so a missing flag reaches
            // setScrollBarsEnabled as null.
            Boolean isEnabled = (Boolean) cmd.get("enabled");
            SGActivityAbstract.setScrollBarsEnabled(
                    inWebView, isEnabled);
        } else {
            TelberoApp.errorReporter
                    .report(TAG,
                            "The command 'setScrollingEnabled' can only be called from a WebView.",
                            null, null);
        }
    }

    public Object setTouchInputEnabled_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * The flag works in reverse of what might be expected: disabling touch input installs a
     * listener, and enabling it removes that listener.
     */
    public void setTouchInputEnabled(
            String uid,
            Map<String, Object> cmd,
            SGWebView inWebView) {
        if (inWebView != null) {
            Boolean isEnabled = (Boolean) cmd.get("enabled");
            if (isEnabled != null) {
                SGActivityAbstract activity = TelberoApp.getActivity();
                // Comparing a Boolean with a boolean unboxes it; the null check above keeps this
                // from throwing NullPointerException.
                if(isEnabled == false){
                    // An ActivityTouchListener bound to the current activity is set on the web
                    // view, taking over its touch handling.
                    inWebView.setOnTouchListener(new ActivityTouchListener(activity));
                } else if (isEnabled == true){
                    // Passing null removes whatever touch listener is set, including one set
                    // elsewhere, and returns the view to its default handling.
                    inWebView.setOnTouchListener(null);
                }
            } else {
                Logger.error(TAG, "The command 'setTouchInputEnabled' is not valid");
            }
        } else {
            TelberoApp.errorReporter
                    .report(TAG,
                            "The command 'setTouchInputEnabled' can only be called from a WebView.",
                            null, null);
        }
    }

    public Object onload_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Marks the end of a page load for the calling web view; without a web view there is nothing
     * to clean up, so the call is reported.
     */
    public void onload(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        if (inWebView != null) {
            SGActivityAbstract.cleanUpWebView(inWebView);
        } else {
            TelberoApp.errorReporter.report(TAG,
                    "The command 'onLoad' can only be called from a WebView.", null, null);
        }
    }

    public Object closeView_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * The page source is read and logged before closeWebView runs, so the record is written while
     * the web view still holds its URL.
     */
    public void closeView(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        if (inWebView != null) {

            String src = inWebView != null ? inWebView.getmSrc() : null;
            if (!TrackingConfig.trackingDisabled) {
                Map<String, Object> properties = new HashMap<String, Object>();
                properties.put(CommandKeys.fromWebViewKey, src);
                String command = CommandBuilderKt
                        .buildCommandLog(CommandKeys.closeViewKey, properties);
                RemoteLog.log(command);
            }

            SGActivityAbstract.closeWebView(inWebView);
        } else {
            TelberoApp.errorReporter.report(TAG,
                    "The command 'closeView' can only be called from a WebView.", null, null);
        }
    }

    public Object replacePage_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Only a web view can replace its own page; src is required, while title and previewSrc may be
     * null.
     */
    public void replacePage(
            String uid,
            Map<String, Object> cmd,
            SGWebView inWebView) {
        String src = (String) cmd.get("src");
        cmd.get("targetTab");
        String title = (String) cmd.get("title");
        String previewSrc = (String) cmd.get("previewSrc");
        Object params = cmd.get("previewParams");
        // previewParams must be a JSON object; it is cast to Map, so an array or a string here
        // throws ClassCastException before any check runs.
        JSONObject json = (params != null) ? new JSONObject((Map<?, ?>) params)
                : new JSONObject();

        if (inWebView != null) {
            if (src != null) {
                // event tracking command will only be sent when a WebView sent the replacePage command
                String fromWebView = (inWebView != null) ? inWebView.getmSrc() : null;
                // sendReplacePage is a separate tracking path from the buildCommandLog pattern
                // used elsewhere and receives the raw src, title, previewSrc and calling page.
                CommandBuilderKt.sendReplacePage(src, title, previewSrc, false, fromWebView);

                // The JSON preview params are always non-null because a missing object was
                // replaced by an empty one above.
                SGActivityAbstract.loadPage(inWebView, src,
                        title, previewSrc, json, null, false);
            } else {
                Logger.error(TAG, "The command 'replacePage' is not valid.");
            }
        } else {
            TelberoApp.errorReporter
                    .report(TAG,
                            "The command 'replacePage' can only be called from a WebView.",
                            null, null);
        }

    }

    public Object openPage_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Unlike replacePage, opening a page needs no web view; a null web view is passed on and the
     * activity relies on targetTab.
     */
    public void openPage(
            String uid,
            Map<String, Object> cmd,
            SGWebView inWebView) {
        String src = (String) cmd.get("src");
        String targetTab = (String) cmd.get("targetTab");
        String title = (String) cmd.get("title");
        String previewSrc = (String) cmd.get("previewSrc");
        // Both parameter objects must be JSON objects or absent; anything else fails this cast.
        Map<String, Object> previewParams = (Map<String, Object>) cmd.get("previewParams");
        Map<String, Object> barParams = (Map<String, Object>) cmd.get("navigationBarParams");
        // Absent maps become empty JSONObjects, so openPage always receives two non-null objects,
        // for example {"src":"a.html"} yields json {} and jsonBar {}.
        JSONObject json = (previewParams != null) ? new JSONObject(previewParams)
                : new JSONObject();
        JSONObject jsonBar = (barParams != null) ? new JSONObject(barParams)
                : new JSONObject();
        if (src != null) {
            TelberoApp.getActivity().openPage(inWebView, src,
                    targetTab, title, previewSrc, json, jsonBar, false, true);
        } else {
            Logger.error(TAG, "The command 'openPage' is not valid.");
        }

    }

    public Object openPageExtern_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Hands the URL to another app through an implicit view intent; only src is required, and a
     * web view is optional.
     */
    public void openPageExtern(
            String uniqueId,
            Map<String, Object> command,
            SGWebView webView) {
        String src = (String) command.get("src");
        if (src != null) {
            String fromWebView = (webView != null) ? webView.getmSrc() : null;
            // Tracking is sent before launching, so the request is logged even when no app can
            // open the URL.
            if (!TrackingConfig.trackingDisabled) {
                Map<String, Object> keyLogProperties = new HashMap<String, Object>();
                keyLogProperties.put(CommandKeys.srcKey, src);
                keyLogProperties.put(CommandKeys.fromWebViewKey, fromWebView);
                String androidCommand = CommandBuilderKt
                        .buildCommandLog(CommandKeys.openPageExternKey, keyLogProperties);
                RemoteLog.log(androidCommand);
            }
            SGActivityAbstract activity = TelberoApp.getActivity();
            try {
                // Uri.parse does not validate the string, so malformed or unsupported URLs are
                // caught only when no activity matches them.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(src));
                // CATEGORY_BROWSABLE limits matching to activities that declare they can be opened
                // from a link.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing component and selector leaves the intent fully implicit, so the system
                // resolves it only by action, category and data.
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Logger.error(TAG, "The command 'openPageExtern' is not valid.");
        }
    }

    public Object setSplashScreen_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * No field is required; a null src and a null web view both reach setSplashScreen unchanged.
     */
    public void setSplashScreen(
            String uid,
            Map<String, Object> cmd,
            SGWebView inWebView) {
        String src = (String) cmd.get("src");
        String fromWebView = (inWebView != null) ? inWebView.getmSrc() : null;

        if (!TrackingConfig.trackingDisabled) {
            Map<String, Object> keyLogProperties = new HashMap<String, Object>();
            keyLogProperties.put(CommandKeys.srcKey, src);
            keyLogProperties.put(CommandKeys.fromWebViewKey, fromWebView);

            String androidCommand = CommandBuilderKt
                    .buildCommandLog(CommandKeys.setSplashScreenKey, keyLogProperties);
            RemoteLog.log(androidCommand);
        }

        TelberoApp.getActivity().setSplashScreen(inWebView, src);
    }

    public Object showSplashScreen_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Shows the splash screen configured by setSplashScreen; the command map is not read.
     */
    public void showSplashScreen(
            String uid,
            Map<String, Object> cmd,
            SGWebView inWebView) {
        TelberoApp.getActivity().showSplashScreen(inWebView);
    }

    public Object hideSplashScreen_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Counterpart of showSplashScreen; it also reads no command fields.
     */
    public void hideSplashScreen(
            String uid,
            Map<String, Object> cmd,
            SGWebView inWebView) {
        TelberoApp.getActivity().hideSplashScreen(inWebView);
    }

    public Object shareItem_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * title, deepLink and imageURL are all required, even though the image may be left out of the
     * share below.
     */
    public void shareItem(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String subject = (String) cmd.get("title");
        String text = (String) cmd.get("deepLink");
        String imagePath = (String) cmd.get("imageURL");
        if (subject != null && text != null && imagePath != null) {
            SGActivityAbstract activity = TelberoApp.getActivity();
            Intent share = new Intent(Intent.ACTION_SEND);
            // The type stays text/plain even when an image stream is attached.
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, subject);
            share.putExtra(Intent.EXTRA_TEXT, text);
            Uri imageUri = Uri.parse(imagePath);
            if (!isLocalResourceUri(imageUri)) {
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
            } else {
                Logger.error(TAG, "The command 'shareItem' contains an unsupported image URL.");
            }
            // Wrapping the intent in a chooser makes the system list every matching target every
            // time, under the title "share".
            activity.startActivity(Intent.createChooser(share, "share"));
        } else {
            Logger.error(TAG, "The command 'shareItem' is not valid");
        }
    }

    /**
     * Returns true only for a scheme of content or file in any letter case; a relative path such
     * as "img/a.png" has no scheme and gives false.
     */
    private static boolean isLocalResourceUri(Uri uri) {
        String scheme = uri.getScheme();
        return scheme != null
                && ("content".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme));
    }

    public Object getPushNotificationToken_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    public void getPushNotificationToken(String uniqueId, Map<String, Object> command,
            SGWebView inWebView) {
        // Send the cached push token, or register for a new one
        PushRegistrar registrar = TelberoApp.getActivity().controllers.pushRegistrar;
        // The token is cached under the variable "pushMessageDeviceToken" in the
        // "pushTokenContext" context; a cache hit resends it without contacting Play services.
        CacheEntry cacheEntry = TelberoApp.cache.getVariable("pushMessageDeviceToken",
                "pushTokenContext");
        if (cacheEntry != null) {
            registrar.sendRegistrationId(cacheEntry.value);
        } else {
            // Any result other than SUCCESS leaves the flag false, so the registration step below
            // is skipped for this call.
            int errorCode = GooglePlayServicesUtil
                    .isGooglePlayServicesAvailable(SGAbstractApplication.getContext());
            boolean isGooglePlayServicesAvailable = false;
            if (errorCode == ConnectionResult.SUCCESS) {
                isGooglePlayServicesAvailable = true;
            } else {
                if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
                    // For recoverable errors the standard Play services dialog is shown on the
                    // current activity, with the request code named in the existing comment;
                    // registration is not retried here.
                    GooglePlayServicesUtil
                            .getErrorDialog(errorCode, TelberoApp.getActivity(), 9000/* PLAY_SERVICES_RESOLUTION_REQUEST */)
                            .show();

                } else {
                    // Unrecoverable errors are both logged and reported, because the device can
                    // never register for push messages.
                    Logger.warn(registrar.tag, "This device is not supported.");
                    TelberoApp.errorReporter
                            .report(registrar.tag,
                                    "This device is not supported for push messages.",
                                    null, null);
                }
            }

            if (isGooglePlayServicesAvailable) {
                // The GoogleCloudMessaging instance is stored on the shared registrar before the
                // task starts, so it is in place when the task works through that registrar.
                registrar.gcm = GoogleCloudMessaging.getInstance(SGAbstractApplication.getContext());

                Logger.debug(registrar.tag, "Registering for push messages");
                new RegisterTokenTask(registrar)
                        .execute(null, null, null);
            }
        }
    }

    public Object pushNotificationResponse_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * notificationId is only required to be present; the nested command list is what runs, with
     * the calling web view as context.
     */
    public void pushNotificationResponse(String uniqueId, Map<String, Object> command,
            SGWebView inWebView) {
        String notificationId = (String) command.get("notificationId");
        // Each entry must be a command map of the same shape this handler receives; the cast does
        // not check the elements.
        List<Map<String, Object>> cmds = (List<Map<String, Object>>) command.get("cmds");

        if (notificationId != null && cmds != null) {
            SGActivityAbstract.performCommands2(inWebView, cmds);
        } else {
            Logger.error(TAG, "The command 'pushNotificationResponse' is not valid.");
        }
    }

    public Object pushNotificationResponseFinished_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Ends the overlay for a push notification response and marks the overlay as free again.
     */
    public void pushNotificationResponseFinished(String uniqueId, Map<String, Object> command,
            SGWebView inWebView) {
        String notificationId = (String) command.get("notificationId");
        if (notificationId != null) {
            PushMessageHandler handler = TelberoApp.getActivity().controllers.pushMessageHandler;
            // The overlay is fetched lazily from the activity and kept on the handler, so later
            // calls reuse the same instance.
            if (handler.overlay == null) {
                handler.overlay = TelberoApp.getActivity().getInterjectionOverlay();
            }

            // The overlay is hidden only for the notification it was shown for; for example, if
            // the handler holds "n1" and the command sends "n2", the overlay stays up. A null
            // handler id never matches.
            if (notificationId.equals(handler.notificationId)) {
                handler.overlay.hide();
                handler.notificationId = null;
            }
            // Availability is restored even when the ids differ, so a finish for another
            // notification still frees the overlay.
            handler.overlayAvailable = true;
        } else {
            Logger.error(TAG,
                    "The command 'pushNotificationResponseFinished' is not valid.");
        }
    }

    public Object presentNotification_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Presents a web layer; no field is validated, so type, src, content and baseUrl may each be
     * null.
     */
    public void presentNotification(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String type = (String) cmd.get("presentationType");
        String source = (String) cmd.get("src");
        String baseUrl = (String) cmd.get("baseUrl");
        Object params = cmd.get("notificationParams");

        String content = (String) cmd.get("content");

        // timeout and speedFactor default to 0.0 and, when present, must be numeric Doubles; both
        // are narrowed to float for showWebLayer.
        Double presentationTimeOut = 0.0d;
        if (cmd.get("timeout") != null) {
            presentationTimeOut = (Double) cmd.get("timeout");
        }
        Double animationSpeed = 0.0d;
        if (cmd.get("speedFactor") != null) {
            animationSpeed = (Double) cmd.get("speedFactor");
        }

        String fromWebView = (inWebView != null) ? inWebView.getmSrc() : null;

        // Only timeout is tracked; speedFactor and content are not part of the log record.
        if (!TrackingConfig.trackingDisabled) {
            Map<String, Object> keyLogProperties = new HashMap<String, Object>();
            keyLogProperties.put(CommandKeys.srcKey, source);
            keyLogProperties.put(CommandKeys.baseUrlKey, baseUrl);
            keyLogProperties.put(CommandKeys.timeOutKey, presentationTimeOut);
            keyLogProperties.put(CommandKeys.presentationTypeKey, type);
            keyLogProperties.put(CommandKeys.fromWebViewKey, fromWebView);

            String androidCommand = CommandBuilderKt
                    .buildCommandLog(CommandKeys.presentNotificationKey, keyLogProperties);
            RemoteLog.log(androidCommand);
        }
        TelberoApp.getActivity().showWebLayer(type, source, content, params,
                baseUrl, presentationTimeOut.floatValue(), animationSpeed.floatValue());
    }

    public Object showAlert_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Builds the alert from plain command data; nothing is required, and missing title or message
     * are passed on as null.
     */
    public void showAlert(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String title = (String) cmd.get("title");
        String message = (String) cmd.get("message");
        Double timeout = (Double) cmd.get("timeout");
        Map<String, Object> cmdTimeout = (Map<String, Object>) cmd.get("sgcmdOnTimeout");
        List<Object> buttonsList = (List<Object>) cmd.get("buttons");
        Map<String, Object> cancelButton = (Map<String, Object>) cmd.get("cancelButton");

        SGActivityAbstract activity = TelberoApp.getActivity();
        // The timeout is truncated to whole units, so 2.9 becomes 2, and an absent timeout gives
        // 0.
        int timeoutSec = timeout != null ? timeout.intValue() : 0;
        LinkedList<AlertButton> buttons = new LinkedList<AlertButton>();
        // The loop condition checks for null on every pass, so a missing button list yields an
        // empty list instead of throwing; each entry must be a map for AlertButton.
        for (int i = 0; buttonsList != null && i < buttonsList.size(); i++) {
            buttons.add(new AlertButton((Map<String, Object>) buttonsList.get(i)));
        }
        // The cancel button is optional and becomes null when absent; the command to run on
        // timeout is passed as the raw map.
        activity.showNotificationLayer(title, message, buttons,
                (cancelButton != null) ? new AlertButton(cancelButton) : null, timeoutSec, null,
                cmdTimeout);
    }

    public Object showTab_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Switching tabs only needs a tab name; the two extra arguments are always null here.
     */
    public void showTab(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String targetTab = (String) cmd.get("targetTab");
        if (targetTab != null) {
            TelberoApp.getActivity().showTab(targetTab, null, null);
        } else {
            Logger.error(TAG, "The command 'showTab' is not valid.");
        }
    }

    public Object popTab_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * From a web view targetTab is optional, since the calling web view is passed too; from other
     * sources targetTab is required.
     */
    public void popTab(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String targetTab = (String) cmd.get("targetTab");

        String fromWebView = (inWebView != null) ? inWebView.getmSrc() : null;
        // Tracking runs before validation, so a rejected native command is still logged.
        if (!TrackingConfig.trackingDisabled) {
            Map<String, Object> keyLogProperties = new HashMap<String, Object>();
            keyLogProperties.put(CommandKeys.targetTabKey, targetTab);
            keyLogProperties.put(CommandKeys.fromWebViewKey, fromWebView);

            String androidCommand = CommandBuilderKt
                    .buildCommandLog(CommandKeys.popTabKey, keyLogProperties);
            RemoteLog.log(androidCommand);
        }

        if (inWebView != null) {
            TelberoApp.getActivity().popTab(inWebView, targetTab);
        } else {
            if (targetTab != null) {
                TelberoApp.getActivity().popTab(inWebView, targetTab);
            } else {
                Logger.error(TAG, "The command 'popTab' is not valid.");
            }
        }
    }

    public Object popTabToRoot_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Uses the same caller rules as popTab: targetTab is needed only when no web view is present.
     */
    public void popTabToRoot(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String targetTab = (String) cmd.get("targetTab");

        String fromWebView = (inWebView != null) ? inWebView.getmSrc() : null;
        if (!TrackingConfig.trackingDisabled) {
            Map<String, Object> keyLogProperties = new HashMap<String, Object>();
            keyLogProperties.put(CommandKeys.targetTabKey, targetTab);
            keyLogProperties.put(CommandKeys.fromWebViewKey, fromWebView);

            String androidCommand = CommandBuilderKt
                    .buildCommandLog(CommandKeys.popTabToRootKey, keyLogProperties);
            RemoteLog.log(androidCommand);
        }

        if (inWebView != null) {
            TelberoApp.getActivity().popTabToRoot(inWebView, targetTab);
        } else {
            if (targetTab != null) {
                TelberoApp.getActivity().popTabToRoot(inWebView, targetTab);
            } else {
                Logger.error(TAG, "The command 'popTabToRoot' is not valid.");
            }
        }
    }

    public Object flushTab_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Same caller rules as popTab; the tab is flushed through the activity with the web view
     * passed as given.
     */
    public void flushTab(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String targetTab = (String) cmd.get("targetTab");
        String fromWebView = (inWebView != null) ? inWebView.getmSrc() : null;
        if (!TrackingConfig.trackingDisabled) {
            Map<String, Object> keyLogProperties = new HashMap<String, Object>();
            keyLogProperties.put(CommandKeys.targetTabKey, targetTab);
            keyLogProperties.put(CommandKeys.fromWebViewKey, fromWebView);

            String androidCommand = CommandBuilderKt
                    .buildCommandLog(CommandKeys.flushTabKey, keyLogProperties);
            RemoteLog.log(androidCommand);
        }

        if (inWebView != null) {
            TelberoApp.getActivity().flushTab(inWebView, targetTab);
        } else {
            if (targetTab != null) {
                TelberoApp.getActivity().flushTab(inWebView, targetTab);
            } else {
                Logger.error(TAG, "The command 'flushTab' is not valid.");
            }
        }

    }

    public Object showBackgroundMenu_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Neither field is checked; null menu or presentation type values reach updatePresentationType
     * unchanged.
     */
    public void showBackgroundMenu(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String presentationType = (String) cmd.get("presentationType");
        String targetMenu = (String) cmd.get("targetMenu");
        TelberoApp.getActivity().controllers.viewController
                .updatePresentationType(targetMenu, presentationType);
    }

    public Object setBackgroundMenu_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * src and defaultPresentationType are required; targetMenu and gestureRecognizer are optional
     * and passed on as null when missing.
     */
    public void setBackgroundMenu(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String targetMenu = (String) cmd.get("targetMenu");
        String src = (String) cmd.get("src");
        String presentationType = (String) cmd.get("defaultPresentationType");
        String recognizeType = (String) cmd.get("gestureRecognizer");
        if (src != null && presentationType != null) {
            String fromWebView = (inWebView != null) ? inWebView.getmSrc() : null;
            // Unlike the navigation bar commands, tracking here runs only after validation
            // succeeds.
            if (!TrackingConfig.trackingDisabled) {
                Map<String, Object> keyLogProperties = new HashMap<String, Object>();
                keyLogProperties.put(CommandKeys.srcKey, src);
                keyLogProperties.put(CommandKeys.fromWebViewKey, fromWebView);

                String androidCommand = CommandBuilderKt
                        .buildCommandLog(CommandKeys.setBackgroundMenuKey, keyLogProperties);
                RemoteLog.log(androidCommand);
            }

            TelberoApp.getActivity().controllers.viewController
                    .openDrawer(targetMenu,
                            src, presentationType, recognizeType);
        } else {
            Logger.error(TAG, "The command 'setBackgroundMenu' is not valid.");
        }
    }

    public Object hideBackgroundMenu_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * The target menu is passed to setActiveView without a null check.
     */
    public void hideBackgroundMenu(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        TelberoApp
                .getActivity()
                .controllers.viewController
                .setActiveView((String) cmd.get("targetMenu"));
    }

    public Object hideMenuBar_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Depends on setMenuBar having run first, since only it sets currentMenuBar; before that the
     * call is logged as an error with the extra flag set.
     */
    public void hideMenuBar(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String animation = (String) cmd.get("animation");
        MenuBarController menuController = TelberoApp.getActivity().menuBarController;
        if (menuController.currentMenuBar != null) {
            menuController.currentMenuBar.hide(animation);
        } else {
            Logger.error(menuController.tag, "Cannot hide menu bar. No menu bar is set yet.", true);
        }
    }

    public Object showMenuBar_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Same precondition as hideMenuBar: a menu bar must already be set, or the call only logs.
     */
    public void showMenuBar(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String animation = (String) cmd.get("animation");

        MenuBarController menuController = TelberoApp.getActivity().menuBarController;
        if (menuController.currentMenuBar != null) {
            menuController.currentMenuBar.show(animation);
        } else {
            Logger.error(menuController.tag, "Cannot show menu bar. No menu bar is set yet.", true);
        }
    }

    public Object setMenuBar_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Builds a new menu bar container for src, makes it current, and puts it in the menu bar
     * layout, hidden until showMenuBar.
     */
    public void setMenuBar(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String src = (String) cmd.get("src");
        if (src != null) {
            MenuBarController menuController = TelberoApp.getActivity().menuBarController;
            // Containers are keyed by src, so setting the same src again destroys the old
            // container's web view and builds a new one instead of reusing it.
            SGMenuBarContainer previous = menuController.menuBars.remove(src);
            if (previous != null) {
                previous.destroyWebView();
            }

            SGMenuBarContainer menuContainer = new SGMenuBarContainer(
                    TelberoApp.getActivity(), false);
            // The container starts as GONE, so a new menu bar stays invisible until showMenuBar is
            // called.
            menuContainer.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("src", src);
            menuContainer.loadFromBundle(bundle);
            // The height listener is attached before the container is added to the layout, so size
            // changes from the first load reach webViewNavigation.
            menuContainer.setMenuBarHeightListener(TelberoApp.getActivity().webViewNavigation);
            menuController.currentMenuBar = menuContainer;
            menuController.menuBars.put(src, menuController.currentMenuBar);
            // Only the current container stays in the layout; containers for other src values
            // remain in menuBars but are detached from the view tree.
            menuController.menuBarLayout.removeAllViews();
            menuController.menuBarLayout.addView(menuController.currentMenuBar);

            // Tracking is sent last, after the new container is already in place.
            String fromWebView = (inWebView != null) ? inWebView.getmSrc() : null;
            if (!TrackingConfig.trackingDisabled) {
                Map<String, Object> keyLogProperties = new HashMap<String, Object>();
                keyLogProperties.put(CommandKeys.srcKey, src);
                keyLogProperties.put(CommandKeys.fromWebViewKey, fromWebView);

                String androidCommand = CommandBuilderKt
                        .buildCommandLog(CommandKeys.setMenuBarKey, keyLogProperties);
                RemoteLog.log(androidCommand);
            }
        } else {
            Logger.error(TAG, "The command 'setMenuBar' is not valid.");
        }
    }

    public Object getLocation_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    public void getLocation(String uid, Map<String, Object> cmd, SGWebView inWebView) {

        // Missing minAccuracy and timeout default to -1, and both are truncated to int, so 25.7
        // becomes 25.
        Double accuracy = (cmd.get("minAccuracy") != null) ? (Double) cmd
                .get("minAccuracy") : -1.0d;
        Double timeOut = (cmd.get("timeout") != null) ? (Double) cmd
                .get("timeout") : -1.0d;
        // The calling web view, which may be null, is passed so the location controller knows
        // where to send the result.
        TelberoApp
                .getActivity()
                .controllers.locationController
                .requestLocation(inWebView, accuracy.intValue(),
                        timeOut.intValue());
    }
    
    public Object googleWalletStart_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }
    
    /**
     * All three fields must be JSON strings; a numeric totalPrice would fail the String cast
     * instead of reaching validation.
     */
    public void googleWalletStart(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String price = (String) cmd.get("totalPrice");
        String currencyCode = (String) cmd.get("currencyCode");
        String merchantName = (String) cmd.get("merchantName");

        if (price != null && currencyCode != null && merchantName != null) {
            TelberoApp.getActivity().makeMaskedWalletRequest(price, currencyCode, merchantName);
        } else {
            Logger.error(TAG, "The command 'googleWalletStart' is not valid.");
        }
    }
    
    public Object googleWalletChangeMaskedWallet_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }
    
    /**
     * Invalid input here is written with android.util.Log directly rather than through Logger.
     */
    public void googleWalletChangeMaskedWallet(String uid, Map<String, Object> cmd, SGWebView webView) {
        String transactionId = (String) cmd.get("googleTransactionId");
        if (transactionId != null) {
            TelberoApp.getActivity().changeMaskedWallet(transactionId);
        } else {
            Log.e(TAG, "The command 'googleWalletChangeMaskedWallet' is not valid.");
        }
    }
    
    public Object googleWalletSendFullWalletRequest_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }
    
    /**
     * All four fields are required and must be strings; lineItems is a single string, not a list.
     */
    public void googleWalletSendFullWalletRequest(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String lineItems = (String) cmd.get("lineItems");
        String transactionId = (String) cmd.get("googleTransactionId");
        String price = (String) cmd.get("totalPrice");
        String currencyCode = (String) cmd.get("currencyCode");

        if (lineItems != null && transactionId != null && price != null && currencyCode != null) {
            // The argument order differs from the read order: currency code comes before price,
            // and the transaction id comes last.
            TelberoApp.getActivity().makeFullWalletRequest(lineItems, currencyCode, price, transactionId);
        } else {
            Logger.error(TAG, "The command 'googleWalletSendFullWalletRequest' is not valid.");
        }
    }
    
    public Object googleWalletEnd_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }
    
    /**
     * Both success and the transaction id are required; success is unboxed to a primitive only
     * after the null check.
     */
    public void googleWalletEnd(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String transactionId = (String) cmd.get("googleTransactionId");
        cmd.get("errorReason");
        cmd.get("errorReasonDetailed");
        Boolean success = (Boolean) cmd.get("success");

        if (success != null && transactionId != null) {
            TelberoApp.getActivity().notifyGoogleOnTransaction(success.booleanValue(), transactionId);
        } else {
            Logger.error(TAG, "The command 'googleWalletEnd' is not valid.");
        }
    }

    public Object toggleKeyboard_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Needs both a web view and a Boolean mode; the mode is passed to toggleKeyboard as is.
     */
    public void toggleKeyboard(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        Boolean mode = (Boolean) cmd.get("mode");

        if (inWebView != null) {
            if (mode != null) {
                TelberoApp.getActivity().toggleKeyboard(mode);
            } else {
                Logger.error(TAG, "The command 'toggleKeyboard' is not valid.");
            }
        } else {
            TelberoApp.errorReporter
                    .report(TAG,
                            "The command 'toggleKeyboard' can only be called from a WebView.",
                            null, null);
        }
    }

    public Object clearCache_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Reads no command fields; the web view is passed with two nulls and false.
     */
    public void clearCache(String uid,
            Map<String, Object> cmd,
            SGWebView inWebView) {
        TelberoApp.getActivity().clearCache(inWebView, null, null, false);
    }

    public Object setPage_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * pageId, content and baseUrl are required, while bucket and maxAge are optional.
     */
    public void setPage(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String pageId = (String) cmd.get("pageId");
        String body = (String) cmd.get("content");
        String baseUrl = (String) cmd.get("baseUrl");
        String bucket = (String) cmd.get("bucket");
        Double age = (Double) cmd.get("maxAge");

        long cacheTime = 0; // 0 for default
        if (age != null) {
            // maxAge is rounded to a whole number, so 59.6 becomes 60; when absent the cache time
            // stays 0, the default noted above.
            cacheTime = Math.round(age);
        }

        if (pageId != null && body != null && baseUrl != null) {
            // event tracking command will only be sent when a WebView sent the setPage command
            String fromWebView = (inWebView != null) ? inWebView.getmSrc() : null;
            // Tracking receives the original Double age, which may be null, while setPage receives
            // the rounded cacheTime.
            CommandBuilderKt.sendSetPage(pageId, baseUrl, age, false, fromWebView);

            TelberoApp.getActivity().setPage(pageId, baseUrl, body, bucket,
                    cacheTime, false);
        } else {
            Logger.error(TAG, "The command 'setPage' is not valid.");
        }
    }

    public Object refreshPage_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * As in closeView, the page source is captured and logged before the web view reloads.
     */
    public void refreshPage(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        if (inWebView != null) {

            String src = inWebView != null ? inWebView.getmSrc() : null;
            if (!TrackingConfig.trackingDisabled) {
                Map<String, Object> properties = new HashMap<String, Object>();
                properties.put(CommandKeys.fromWebViewKey, src);
                String command = CommandBuilderKt
                        .buildCommandLog(CommandKeys.refreshPageKey, properties);
                RemoteLog.log(command);
            }

            SGActivityAbstract.reloadWebView(inWebView);
        } else {
            TelberoApp.errorReporter
            .report(TAG,
                    "The command 'refreshPage' can only be called from a WebView.",
                    null, null);
        }
    }

    public Object preloadView_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * The preview is created from the URL after normalizeUrl, while tracking records the raw src
     * as sent.
     */
    public void preloadView(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String src = (String) cmd.get("src");
        if (src != null) {
            String fromWebView = (inWebView != null) ? inWebView.getmSrc() : null;
            if (!TrackingConfig.trackingDisabled) {
                Map<String, Object> keyLogProperties = new HashMap<String, Object>();
                keyLogProperties.put(CommandKeys.srcKey, src);
                keyLogProperties.put(CommandKeys.fromWebViewKey, fromWebView);

                String androidCommand = CommandBuilderKt
                        .buildCommandLog(CommandKeys.preloadViewKey, keyLogProperties);
                RemoteLog.log(androidCommand);
            }
            TelberoApp.getActivity().controllers.previewProvider
                    .createPreview(CommandParser.normalizeUrl(src));
        } else {
            Logger.error(TAG, "The command 'preloadView' is not valid.");
        }
    }

    public Object dataResponse_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Only native callers may answer data requests; a web view caller is reported instead.
     */
    public void dataResponse(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        cmd.get("pageId");
        // Here serial must be a JSON string, unlike getWebStorageEntry where it is numeric; a
        // number here throws ClassCastException.
        String serial = (String) cmd.get("serial");
        Double status = (Double) cmd.get("status");
        String body = (String) cmd.get("body");
        String bodyType = (String) cmd.get("bodyContentType");
        Double age = (Double) cmd.get("maxAge");
        cmd.get("bucket");
        // A missing maxAge is replaced with 0.0.
        if (age == null) {
            age = 0.0d;
        }

        if (inWebView == null) {
            // status is the only required field; serial and body may be null and are dispatched as
            // they are. The status is truncated, so 200.0 becomes 200.
            if (status != null) {
                TelberoApp
                        .getActivity()
                        .controllers.pageRenderer
                        .dispatchEventData(serial, status.intValue(), null,
                                body);
            } else {
                Logger.error(TAG, "The command 'dataResponse' is not valid.");
            }
        } else {
            TelberoApp.errorReporter
                    .report(TAG,
                            "The command 'dataResponse' can not be called from a WebView.",
                            null, null);
        }
    }

    public Object sendDataRequest_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Needs a web view, because the request identifier is built from it; src and serial are
     * required and must both be strings.
     */
    public void sendDataRequest(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String serial = (String) cmd.get("serial");
        String src = (String) cmd.get("src");
        Object disableCache = cmd.get("noCache");
        String body = (String) cmd.get("body");
        String bodyType = (String) cmd.get("bodyContentType");

        if (disableCache == Boolean.TRUE) {
            // The noCache parameter is ignored
        }

        if (inWebView != null) {
            if (src != null && serial != null) {
                SGActivityAbstract activity = TelberoApp.getActivity();

                // The URL is normalized before sending, so the controller receives the same form
                // used by preloadView.
                String url = CommandParser.normalizeUrl(src);
                // Prefixing the web view's unique id keeps equal serials from different web views
                // apart; for example, id 7 and serial "3" give "7:3".
                String identifier = inWebView.getUniqueIdAsString() + ":" + serial;
                activity.controllers.dataRequestController
                        .sendDataRequest(identifier, url, body, bodyType);
            } else {
                Logger.error(TAG, "The command 'sendDataRequest' is not valid.");
            }
        } else {
            TelberoApp.errorReporter
                    .report(TAG,
                            "The command 'sendDataRequest' can only be called from a WebView.",
                            null, null);
        }
    }

    public Object setVariable_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Only native callers may set variables; value must be a string or absent, and null is stored
     * as given.
     */
    public void setVariable(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        if (inWebView == null) {
            String name = (String) cmd.get("name");
            String value = (String) cmd.get("value");

            if (name != null) {
                TelberoApp.getActivity().cacheValue(name, value);
            } else {
                Logger.error(TAG, "The command 'setVariable is not valid.");
            }
        } else {
            TelberoApp.errorReporter
                    .report(TAG,
                            "The command 'setVariable' can not be called from a WebView.",
                            null, null);
        }
    }

    public Object setAutologinKey_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * A missing key is replaced with the four-letter text "null", so storeAppStartKey never
     * receives a null reference.
     */
    public void setAutologinKey(String uid, Map<String, Object> cmd, SGWebView inWebView) {
        String key = (String) cmd.get("key");
        if (key == null) {
            key = "null";
        }
        TelberoApp.getActivity().storeAppStartKey(
                key);
    }

    public Object startMonitoringResources_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Reads no command fields and starts monitoring with a null argument.
     */
    public void startMonitoringResources(
            String uid,
            Map<String, Object> cmd,
            SGWebView inWebView) {
        TelberoApp.getActivity().controllers.resourceMonitorManager
                .startMonitoring(null);

    }

    public Object stopMonitoringResources_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    public void stopMonitoringResources(
            String uid,
            Map<String, Object> cmd,
            SGWebView inWebView) {
        // onCompletion must be a list of command maps; it is required, and it is passed with a
        // fixed 0.0.
        List<Map<String, Object>> srcs = (List<Map<String, Object>>) cmd.get("onCompletion");

        if (srcs != null) {
            TelberoApp.getActivity().stopResourceMonitor(inWebView, srcs,
                    0.0);
        } else {
            Logger.error(TAG, "The command 'stopMonitoringResources' is not valid.");
        }
    }

    public Object setViewProperties_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * The whole command map, including any routing fields, is handed to applyConfig as the
     * configuration.
     */
    public void setViewProperties(String uid,
            Map<String, Object> cmd,
            SGWebView inWebView) {
        if (inWebView != null) {
            if (cmd != null) {
                TelberoApp.getActivity().controllers.viewController
                        .applyConfig(cmd);
            } else {
                Logger.error(TAG,
                        "The command 'setViewProperties' has no parameter. Parameters is null");
            }
        } else {
            TelberoApp.errorReporter
                    .report(TAG,
                            "The command 'setViewProperties' can only be called from a WebView.",
                            null, null);
        }
    }

    public Object setFlashlightMode_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Any mode string is passed to setFlashMode without checking its value; only presence is
     * required.
     */
    public void setFlashlightMode(
            String uniqueId,
            Map<String, Object> command,
            SGWebView inWebView) {
        String mode = (String) command.get("mode");
        if (mode != null) {
            TelberoApp.getActivity().setFlashMode(mode);
        } else {
            Logger.error(TAG, "The command 'setFlashlightMode' is not valid.");
        }
    }

    public Object startScanner_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    public void startScanner(
            String uniqueId,
            Map<String, Object> command,
            SGWebView inWebView) {
        if (inWebView != null) {
            TelberoApp.getActivity();
        } else {
            Logger.error(TAG, "The command 'startScanner' is not valid.");
        }
    }

    public Object stopScanner_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    public void stopScanner(
            String uniqueId,
            Map<String, Object> command,
            SGWebView inWebView) {
        if (inWebView != null) {
            TelberoApp.getActivity();
        } else {
            Logger.error(TAG, "The command 'stopScanner' is not valid.");
        }
    }

    public Object openScanner_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Only src is required; animation may be null, and the event params are re-serialized to a
     * JSON string with Gson or left null.
     */
    public void openScanner(
            String uniqueId,
            Map<String, Object> command,
            SGWebView inWebView) {
        String src = (String) command.get("src");
        Object eventParams = command.get("eventParams");
        String eventParamsString = null;
        if (eventParams != null) {
            Gson gson = new Gson();
            eventParamsString = gson.toJson(eventParams);
        }
        String animation = (String) command.get("animation");

        if (src != null) {
            TelberoApp.getActivity().startRecognition(src,
                    eventParamsString, animation, null);
        } else {
            Logger.error(TAG, "The command 'openScanner' is not valid.");
        }
    }

    public Object closeScanner_spec(String command) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * No field is required: tracking is sent first, then the scanner is closed with the animation,
     * which may be null.
     */
    public void closeScanner(
            String uniqueId,
            Map<String, Object> command,
            SGWebView inWebView) {
        String fromWebView = (inWebView != null) ? inWebView.getmSrc() : null;
        if (!TrackingConfig.trackingDisabled) {
            Map<String, Object> keyLogProperties = new HashMap<String, Object>();
            keyLogProperties.put(CommandKeys.fromWebViewKey, fromWebView);

            String androidCommand = CommandBuilderKt
                    .buildCommandLog(CommandKeys.closeScannerKey, keyLogProperties);
            RemoteLog.log(androidCommand);
        }

        String animation = (String) command.get("animation");
        TelberoApp.getActivity().closeScanner(animation);

    }
}
