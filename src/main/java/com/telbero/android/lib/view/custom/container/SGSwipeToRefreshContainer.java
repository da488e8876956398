package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SGSwipeToRefreshContainer extends SwipeRefreshLayout {

    private int canvasHeight;
    /**
     * Until setCanvasHeight is called, draw applies no translation at all.
     */
    private boolean canvasHeightSet = false;
    private float downX;
    private boolean dragging;
    private int touchSlop = 20;

    /**
     * @see SwipeRefreshLayout#SwipeRefreshLayout(android.content.Context)
     */
    public SGSwipeToRefreshContainer(final Context context) {
        super(context);
    }

    /**
     * @see SwipeRefreshLayout#SwipeRefreshLayout(android.content.Context, android.util.AttributeSet)
     */
    public SGSwipeToRefreshContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(final Canvas canvas) {
        if (canvas != null) {
            if (canvasHeightSet) {
                // Shifts all drawing down by the bar height so the refresh indicator appears below
                // the bar.
                canvas.translate(0f, canvasHeight);
            }
        }
        super.draw(canvas);
    }

    /**
     * Updates the canvas height,
     * usually a bar container has a height bigger than zero and needs to translate the swipe to refresh content to show the indicator under the bar
     *
     * @param height translation of the canvas
     */
    public void setCanvasHeight(final int height) {
        this.canvasHeight = height;
        canvasHeightSet = true;
    }

    /**
     * Draws the children in their index order.
     */
    @Override
    protected int getChildDrawingOrder(final int childCount, final int index) {
        // Identity order replaces SwipeRefreshLayout's own ordering, so later children draw on
        // top.
        return index;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        final int action = ev.getAction();
        boolean blockOuterAction = false;

        // More than 20 raw pixels of horizontal movement from the down point marks a horizontal
        // drag. For the rest of the gesture nothing is intercepted, so children keep the events
        // and no refresh starts.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = MotionEvent.obtain(ev).getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float moveX = ev.getX();
                float distanceX = Math.abs(moveX - downX);
                if (dragging || distanceX > touchSlop) {
                    dragging = true;
                    return blockOuterAction;
                }
                break;
        }
        // Down events, short moves and all other actions reach SwipeRefreshLayout's own handling.
        return super.onInterceptTouchEvent(ev);
    }

}
