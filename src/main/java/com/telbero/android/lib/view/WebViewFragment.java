package com.telbero.android.lib.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.telbero.android.lib.AnimResources;
import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.view.custom.SGWebView;

import java.lang.reflect.Field;

/**
 * The WebViewFragment class is the core for displaying the contents of a webview.
 */
public class WebViewFragment extends Fragment implements
    CommandExecutor {
    
    /**
     * the reference to the current activity
     */
    public SGActivityAbstract activity;
    
    /**
     * the log tag, needed for the logger
     */
    String logTag = this.getClass().getSimpleName();
    
    /**
     * holds the slide_in_right animation
     */
    public int slideInRightAnim = AnimResources.sg_slide_in_right;

    /**
     * holds the slide_out_left animation
     */
    public int slideOutLeftAnim = AnimResources.sg_slide_out_left;

    /**
     * holds the slide_in_left animation
     */
    public int slideInLeftAnim = AnimResources.sg_slide_in_left;

    /**
     * holds the slide_out_right animation
     */
    public int slideOutRightAnim = AnimResources.sg_slide_out_right;

    /**
     * the parent fragment whose web view is notified about animation events
     */
    WebViewFragment parentFragment = null;

    protected boolean requestAnimation = false;

    /**
     * the url to be loaded in this fragment
     */
    public String pageSrc = null;

    /**
     * the target tab
     */
    protected String targetTab = null;

    /**
     * the current animation duration scale
     */
    protected float animationScale = -1;

    /**
     * the webView of this fragment
     */
    public SGWebView webView;

    /**
     * the layout containing the webview
     */
    public RelativeLayout contentLayout;

    /**
     * returns the webView of this fragment
     *
     * @return the webView of this fragment
     */
    public final SGWebView getWebView() {
        return this.webView;
    }

    /**
     * returns the slide_in_right animation
     *
     * @return the slide_in_right animation
     */
    public final int getSlideInRightAnim() {
        return this.slideInRightAnim;
    }

    /**
     * returns the slide_out_right animation
     *
     * @return the slide_out_right animation
     */
    public final int getSlideOutRightAnim() {
        return this.slideOutRightAnim;
    }
    
    /**
     * reads the page source and the target tab from the fragment arguments.
     */
    public void readArguments() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Absent keys leave the current pageSrc and targetTab untouched. A present key holding
            // null sets the field to null.
            if (bundle.containsKey("src")) {
                this.pageSrc =
                    bundle.getString("src");
            }
            if (bundle.containsKey("targetTab")) {
                this.targetTab = bundle.getString("targetTab");
            }
        }
    }
    
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        Logger.debug(this.logTag, "call onCreateAnimation: " + this.toString());
        // The superclass animation takes priority. nextAnim is loaded only when the superclass
        // returns none.
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
        
        /*
         * if no default animation is set, swap in an explicitly set animation
         */
        if ((anim == null) && (nextAnim != 0)) {
            // A nextAnim of 0 means no resource, so anim stays null and no listener or layer
            // change is applied.
            anim = AnimationUtils.loadAnimation(this.getActivity(), nextAnim);
        }
        if (anim != null) {
            // getView() is used without a null check here. AnimationEventListener resets this
            // layer to LAYER_TYPE_NONE when the animation ends.
            getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
            
            /*
             * scale the duration if a scale is set.
             */
            if (this.animationScale > 0) {
                // animationScale starts at -1, so durations stay unchanged until a positive scale
                // is set. For example, 300 ms × 0.5 gives 150 ms; fractions are truncated by the
                // cast to long.
                anim.setDuration((long) ((double) anim.getDuration() *
                    this.animationScale));
            }


            // A new listener is attached for every animation created. It forwards the will-appear
            // and did-appear events to parentFragment's web view.
            anim.setAnimationListener(new AnimationEventListener(this));

        }



        return anim;
    }


    /**
     * Clears the mChildFragmentManager field of this fragment by reflection after it is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // The field is looked up by name on the support Fragment class after super.onDetach().
            // If it is missing or access is denied, only a stack trace is printed.
            Field childFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManagerField.setAccessible(true);
            childFragmentManagerField.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
