package com.telbero.android.lib;

public final class ArrayResources {
    public static final int swipeRefreshColors = R.array.swipeRefreshColors;

}
