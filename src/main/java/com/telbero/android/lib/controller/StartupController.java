package com.telbero.android.lib.controller;

import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerBootStateEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The start-up (boot) state of the app. Commands that must wait for the end of the boot wait in
 * {@link #bootStateListeners}.
 */
public final class StartupController {

    /**
     * Whether the boot commands are split into commands run at once and commands run after the boot.
     */
    public boolean safeBootActive;

    /**
     * Whether the boot is running.
     */
    public boolean running;

    /**
     * Whether the boot has finished.
     */
    public boolean finished;

    public final List<SGCommandHandlerBootStateEventListener> bootStateListeners = new ArrayList<>();

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void stop() {
        running = false;
    }

    /**
     * Marks the boot finished and runs the waiting listeners once.
     */
    public void complete() {
        finished = true;
        List<SGCommandHandlerBootStateEventListener> waiting = new ArrayList<>(bootStateListeners);
        bootStateListeners.clear();
        for (SGCommandHandlerBootStateEventListener listener : waiting) {
            listener.onSuccess();
        }
    }

    /**
     * Forgets the state of a previous boot.
     */
    public void reset() {
        running = false;
        finished = false;
        bootStateListeners.clear();
    }
}
