/*
 * Extends the 2.0 handler so the scanner commands cover card recognition. setScannerMode now
 * passes a cardRecognition value as the third argument of configureRecognition instead of null.
 * The openScanner spec also lists cardRecognition and manualInput among the modes that are off by
 * default. The openScanner handler repeats the 1.1 logic: it serializes the optional eventParams
 * to JSON, records a tracking event and starts recognition only when src is present.
 */
package com.telbero.android.lib.controller.cmdhandler;

import android.util.Log;

import com.google.gson.Gson;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.command.definition.tracking.CommandBuilderKt;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Command handler for command version 3.0. Adds card recognition to the scanner commands.
 */
public class SGCommandHandler_3_0 extends SGCommandHandler_2_0 {
    private String TAG = getClass().getSimpleName();

    @Override
    public Object setScannerMode_spec(String command) {
        JsonCommand cmd = new JsonCommand() {
        };

        // Fill in all the fields from parameters

        /** Barcode scanning options */
        cmd.setBarcodeRecognition("[disabled, showResult]");
        /** ImageCapturing scanning options */
        cmd.setImageCapturing("[disabled, enabled]");
        /** Card Recognition scanning options*/
        cmd.setCardRecognition("[disabled, showResult]");

        return cmd;
    }

    @Override
    public void setScannerMode(String command, Map<String, Object> data, SGWebView sgwebview) {
        String barcodeRecognition = (String) data.get("barcodeRecognition");
        String imageCapturing = (String) data.get("imageCapturing");
        // An absent key gives null, which is passed on just like the other two settings.
        String cardRecognition = (String) data.get("cardRecognition");

        TelberoApp.getActivity().configureRecognition(barcodeRecognition, imageCapturing, cardRecognition);
    }

    @Override
    public Object openScanner_spec(String command) {
        JsonCommand cmd = new JsonCommand() {
        };

        /** Web app path which should be loaded in the scanner */
        cmd.setSrc("[String]");

        /** (Optional) Prased parms object to be passed to the scanner tool */
        cmd.setEventParams("[String]");

        /** Transition animation */
        cmd.setAnimation("[slideInFromBottom, flip]");

        /** settings modes **/
        Map<String, Boolean> modes = new HashMap<String, Boolean>();
        // These entries only document the accepted mode keys with false defaults; the handler
        // forwards whatever modes map the caller sends, unchanged.
        modes.put("barcodeRecognition", false);
        modes.put("cardRecognition", false);
        modes.put("imageCapturing", false);
        modes.put("batchMode", false);
        modes.put("manualInput", false);

        cmd.setModes(modes);

        return cmd;
    }

    @Override
    public void openScanner(String command, Map<String, Object> data, SGWebView sgwebview) {
        final String src = (String) data.get("src");
        final Object eventParams = data.get("eventParams");
        String json;
        if (eventParams != null) {
            // eventParams can be any parsed JSON value, and Gson turns it back into a string; for
            // example, a map holding a=1.0 becomes {"a":1.0}.
            json = new Gson().toJson(eventParams);
        }
        else {
            json = null;
        }
        final String animation = (String) data.get("animation");
        final Map<String, Object> modes = (Map<String, Object>) data.get("modes");

        // Without src, nothing is tracked or started and only a warning is logged.
        if (src != null) {
            String sgWebviewSource = null;
            if (sgwebview != null) {
                sgWebviewSource = sgwebview.getmSrc();
            }

            // The tracking event is sent before recognition starts and includes the calling page's
            // source, which is null when no webview issued the command.
            CommandBuilderKt.sendOpenScanner(src, modes, sgWebviewSource);
            TelberoApp.getActivity().startRecognition(src, json, animation, modes);
        }
        else {
            Log.w(TAG, "The command 'openScanner' is not valid.");
        }
    }
}
