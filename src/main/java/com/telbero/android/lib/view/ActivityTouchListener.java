package com.telbero.android.lib.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows all touches while the user interaction of the activity is disabled.
 */
public final class ActivityTouchListener implements View.OnTouchListener {

    /**
     * @param activity the activity whose touches are swallowed
     */
    public ActivityTouchListener(SGActivityAbstract activity) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
