package com.telbero.android.lib;

public final class StyleableResources {
    public static final int[] SGSplashScreenContainer = R.styleable.SGSplashScreenContainer;
    public static final int SGSplashScreenContainer_nativeSplashScreenImageId = R.styleable.SGSplashScreenContainer_nativeSplashScreenImageId;

}
