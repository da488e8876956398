package com.telbero.android.lib.controller.navigation;

import com.telbero.android.lib.view.custom.navigationstack.SGMainViewContainer;
import com.telbero.android.lib.view.custom.navigationstack.SGNavigationStackView;

import org.json.JSONObject;

/**
 * The page stack of one tab, as seen by the tab manager and the page containers.
 */
public interface PageStackApi {

    boolean isEmpty();

    boolean isActive();

    void pushPage(String source, String tab, String title, String previewSrc, JSONObject previewParams,
                  JSONObject navigationBarParams, boolean emulateBrowser, boolean animated);

    boolean popPage();

    void replacePage(SGMainViewContainer viewToReplace, String source, String title, String previewSrc,
                     JSONObject previewParams, JSONObject navigationBarParams);

    SGNavigationStackView getNavigationView();

    void trimToTop();

    void resetToBottom();

    void removePage(SGMainViewContainer viewToRemove);

    void clearAll();

    void releaseMemory(int amount);

    boolean handleBackPress();

    void loadSource(String source);

    void fadeNavigationBar(SGMainViewContainer viewWillAppear);

    void showNavigationBar(String animation);

    void hideNavigationBar(String animation);

    int getNavigationBarHeight();

    String getTabName();

    void show();

    void hide();

    void pause();

    void stop();

    void dismissNavigationBar();

    void setNavigationBarAlpha(float alpha);

    void updateNavigationBarItem(String text, String action, boolean window, boolean isRight, int index);

    void refreshNavigationBar();

    void updateWebViewMargins();

    void refreshWebViewMargins();

    void destroy();

    void onPageLoadStarted();

    void setProgress(float progress);

    void updatePageProgressInfo(String title, String url, boolean secure, boolean trusted, int historySize);

    void onPageLoadFinished();

    void setNavigationBar(SGMainViewContainer container, String back, String close, String tab, JSONObject options,
                          JSONObject menuOptions);
}
