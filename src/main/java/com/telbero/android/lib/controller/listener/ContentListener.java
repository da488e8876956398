package com.telbero.android.lib.controller.listener;

/**
 * Informed about the page loads of a web view.
 */
public interface ContentListener {

    void onPageStarted(String url, boolean secure, boolean trusted);

    void onPageFinished(String url);

    /**
     * @param progress load progress from 0 to 1
     */
    void onProgressChanged(float progress);
}
