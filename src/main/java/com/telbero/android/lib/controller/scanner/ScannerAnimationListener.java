/*
 * Drives the fragment side of the scanner's show and hide animations. When a show animation
 * starts, it adds the scanner fragment to the container and commits the transaction. When an
 * animation ends, it either reports that the view appeared, or hides the container, removes the
 * fragment, reports the disappearance and frees scanner resources. Each instance serves one
 * animation and the one transaction that ScannerController.toggleScanner hands it.
 */
package com.telbero.android.lib.controller.scanner;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.view.scanner.ScannerFragment;

final class ScannerAnimationListener implements Animation.AnimationListener {
    final ScannerController controller;
    final boolean visible;
    final FragmentTransaction transaction;

    ScannerAnimationListener(ScannerController controller, boolean visible, FragmentTransaction transaction) {
        this.controller = controller;
        this.visible = visible;
        this.transaction = transaction;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

        // Nothing is added or committed once the activity is finishing, so the transaction stays
        // unused.
        if (!TelberoApp.getActivity().isFinishing()) {
            // show the scanner fragment here first, when we are showing the scanner
            if (visible) {

                transaction.add(controller.container.getId(), controller.scannerFragment, "scanner_fragment");
                transaction.commit();
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {

        if (!TelberoApp.getActivity().isFinishing()) {
            if (visible) {
                controller.scannerFragment.getWebView().getEventCallHelper().notifyViewDidAppear(true, false);
            } else {
                // The container is set to GONE only at the end, so the exit animation stays
                // visible while it runs.
                controller.container.setVisibility(View.GONE);

                if (controller.scannerFragment != null) {
                    transaction.remove(controller.scannerFragment);
                }

                controller.scannerFragment.getWebView().getEventCallHelper().notifyViewDidDisappear(true, false);
                transaction.commit();

                ScannerFragment.releaseResources();
            }
        }
    }
}
