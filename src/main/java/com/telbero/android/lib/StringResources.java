package com.telbero.android.lib;

public final class StringResources {
    public static final int bootAppDataIsLoading = R.string.bootAppDataIsLoading;
    public static final int confirm_ok = R.string.confirm_ok;
    public static final int dataIsLoading = R.string.dataIsLoading;
    public static final int deepLinkIsLoading = R.string.deepLinkIsLoading;
    public static final int error_content = R.string.error_content;
    public static final int error_general = R.string.error_general;
    public static final int pushIsLoading = R.string.pushIsLoading;

}
