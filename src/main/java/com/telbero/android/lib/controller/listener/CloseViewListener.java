package com.telbero.android.lib.controller.listener;

/**
 * Closes the view a web view is shown in (closeView command).
 */
public interface CloseViewListener {

    void onClose();
}
