/*
 * Runs once on the manager's timer: it ends event buffering on the given TrackerManager and
 * cancels that timer.
 */
package com.telbero.android.lib.controller.c;

import java.util.TimerTask;

final class BufferExpiryTask extends TimerTask {

    final TrackerManager owner;

    BufferExpiryTask(TrackerManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.buffering = false;
        owner.bufferTimer.cancel();
    }
}
