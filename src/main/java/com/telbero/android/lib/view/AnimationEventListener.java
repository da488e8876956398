package com.telbero.android.lib.view;

import android.view.View;
import android.view.animation.Animation;

import com.telbero.android.lib.controller.logging.Logger;

/**
 * Listener class to get all animation events for an specific instance of an
 * {@link WebViewFragment} and forwarding them to the parent fragment's web view. Used as listener
 * in {@link WebViewFragment#onCreateAnimation(int, boolean, int)}.
 */
final class AnimationEventListener implements
Animation.AnimationListener {
	/**
	 * holds the fragment which holds this {@link AnimationEventListener}
	 */
    final WebViewFragment fragment;

    AnimationEventListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }
	
	/**
	 * called post animation end, resets the layer type and notifies the
	 * event call helper of the parent fragment's web view.
	 * 
	 * @param animation
	 *            the animation that just ended
	 */
	@Override
	public final void onAnimationEnd(final Animation animation) {
		// Neither the layer reset nor the notification runs unless the activity is present and not
		// finishing. Otherwise only a warning is logged.
		if (this.fragment.activity != null && !this.fragment.activity.isFinishing()) {
			if (fragment.getView() != null) {
				// Undoes the hardware layer that onCreateAnimation sets, so the view does not keep
				// it after the animation.
				fragment.getView().setLayerType(View.LAYER_TYPE_NONE, null);
			}
			if (fragment.parentFragment != null) {
				// Goes to the parent fragment's web view, not this fragment's, with the same flags
				// as the will-appear call made at start.
				fragment.parentFragment.getWebView().getEventCallHelper().notifyViewDidAppear(true, false);
			}
		} else {
			Logger.warn(fragment.logTag, "can not perform onAnimationEnd(), mActivity is not available.");
		}
	}
	
	/**
	 * called pre animation start and notifies the event call helper of the
	 * parent fragment's web view.
	 * 
	 * @param animation
	 *            the animation that just started
	 */
	@Override
	public final void onAnimationStart(final Animation animation) {
		// Same activity guard as onAnimationEnd, so start and end notifications are skipped under
		// the same conditions.
		if (this.fragment.activity != null && !this.fragment.activity.isFinishing()) {
			if (fragment.parentFragment != null) {
				fragment.parentFragment.getWebView().getEventCallHelper().notifyViewWillAppear(true, false);
			}
		} else {
			Logger.warn(fragment.logTag, "can not perform onAnimationStart(), mActivity is not available.");
		}
	}

	/**
	 * called when the animation repeats; does nothing.
	 * 
	 * @param animation
	 *            the animation that repeats
	 */
	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}
}
