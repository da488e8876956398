package com.telbero.android.lib.view.scanner;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telbero.android.lib.AnimResources;
import com.telbero.android.lib.IdResources;
import com.telbero.android.lib.LayoutResources;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.WebViewFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the scanner page over the camera preview.
 */
public class ScannerFragment extends WebViewFragment {

    private static ScannerFragment current;

    /**
     * The close animation ("slideOutToBottom", ...; null: the reverse of the open animation).
     */
    public String closeAnimation;
    private String eventParams;
    private String animation;
    private int exitAnimation;

    /**
     * Reads "src", "eventParams" (JSON) and "animation".
     */
    @Override
    public void readArguments() {
        super.readArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            eventParams = bundle.getString("eventParams");
            animation = bundle.getString("animation");
        }
    }

    /**
     * Keeps the activity and creates the scanner page's web view, which loads the page and gets the event
     * parameters.
     */
    public void setActivity(SGActivityAbstract activity) {
        this.activity = activity;
        current = this;
        webView = activity.controllers.webViewManager.createView("scanner", pageSrc);
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (eventParams != null) {
            try {
                webView.getEventCallHelper().updateTemplateContent(new JSONObject(eventParams));
            } catch (JSONException e) {
                Logger.warn(getClass().getSimpleName(), "Invalid scanner event parameters: " + eventParams);
            }
        }
        activity.controllers.pageLoader.loadPage(webView, pageSrc);
    }

    public int getEnterAnimation() {
        return isSlide(animation) ? AnimResources.sg_push_up_in : AnimResources.sg_fade_in;
    }

    public int getExitAnimation() {
        return exitAnimation != 0 ? exitAnimation : (isSlide(animation) ? AnimResources.sg_pull_down_out
            : AnimResources.sg_fade_out);
    }

    /**
     * Picks the exit animation from the close animation.
     */
    public void prepareClose() {
        exitAnimation = closeAnimation == null ? 0
            : isSlide(closeAnimation) ? AnimResources.sg_pull_down_out : AnimResources.sg_fade_out;
    }

    private static boolean isSlide(String name) {
        return name != null && name.startsWith("slide");
    }

    /**
     * Releases the web view of the scanner shown last.
     */
    public static void releaseResources() {
        if (current != null && current.webView != null) {
            current.webView.releaseResources();
        }
        current = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(LayoutResources.sg_scanner_fragment_layout, container, false);
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        view.addView(webView);
        SGCameraPreview preview = (SGCameraPreview) view.findViewById(IdResources.camera_preview);
        activity.controllers.recognitionController.scanner.attachPreview(preview);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.controllers.recognitionController.scanner.startPreview();
    }

    @Override
    public void onPause() {
        activity.controllers.recognitionController.scanner.pausePreview();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        activity.controllers.recognitionController.scanner.releasePreview();
        super.onDestroyView();
    }
}
