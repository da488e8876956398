/*
 * Holds the string names of commands and of the fields inside their payloads as public static
 * fields. CommandBuilderKt uses the command names as the label of each log line and the field
 * names as map keys, so the text of a key here is what ends up in every packet built from it. The
 * fields are not final, so reassigning one at runtime changes every later lookup.
 */
package com.telbero.android.lib.controller.command.definition;

/**
 * Command keys.
 */
public final class CommandKeys
{
    /**
     * Unlike the fields below, this is a package name rather than a command or payload key.
     */
    public static String mainPackageName = "com.telbero.android.main";

    // standard keys
    public static String apiUrlKey = "apiUrl";
    public static String appIdentifierKey = "appIdentifier";
    public static String libVersionKey = "libVersion";
    public static String codebaseKey = "codebase";
    public static String deviceTypeKey = "deviceType";
    public static String deviceIdKey = "deviceId";
    public static String deviceNameKey = "deviceName";
    public static String deviceManufacturerKey = "deviceManufacturer";

    /**
     * Command names start here; CommandBuilderKt writes replacePageKey, setPageKey and
     * openScannerKey before the arrow in its log lines.
     */
    public static String openPageKey = "openPage";

    public static String openPageExternKey = "openPageExtern";

    public static String replacePageKey = "replacePage";

    public static String refreshPageKey = "refreshPage";

    public static String closeViewKey = "closeView";

    public static String preloadViewKey = "preloadView";

    public static String presentNotificationKey = "presentNotification";

    public static String setPageKey = "setPage";

    public static String setMenuBarKey = "setMenuBar";

    public static String setBackgroundMenuKey = "setBackgroundMenu";

    public static String openScannerKey = "openScanner";

    public static String closeScannerKey = "closeScanner";

    public static String showTabKey = "showTab";

    public static String flushTabKey = "flushTab";

    public static String popTabToRootKey = "popTabToRoot";

    public static String popTabKey = "popTab";

    public static String popToTagKey = "popToTag";

    public static String popPagesWithTagsKey = "popPagesWithTags";

    public static String cleanTabKey = "cleanTab";

    public static String setNavigationBarKey = "setNavigationBar";

    public static String setSplashScreenKey = "setSplashScreen";

    public static String clearCacheKey = "clearCache";


    // things that are used as keys
    public static String srcKey = "src";
    /**
     * srcKey, titleKey, previewSrcKey, nonUserInteractionViewChangeKey and fromWebViewKey together
     * name every entry of a logged replacePage packet.
     */
    public static String titleKey = "title";
    public static String previewSrcKey = "previewSrc";
    public static String targetTabKey = "targetTab";
    public static String fromWebViewKey = "fromWebView";
    public static String nonUserInteractionViewChangeKey = "nonUserInteractionViewChange";
    public static String baseUrlKey = "baseUrl";
    public static String timeOutKey = "timeOut";
    public static String presentationTypeKey = "presentationType";
    public static String pageIdKey = "pageId";
    public static String maxAgeKey = "maxAge";
    public static String cacheOnlyKey = "cacheOnly";
    public static String modesKey = "modes";
    public static String transitionKey = "transition";
    public static String tagKey = "tag";
    public static String tagsKey = "tags";
    public static String keysKey = "keys";
}
