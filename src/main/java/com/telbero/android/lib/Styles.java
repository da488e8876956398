package com.telbero.android.lib;

public final class Styles {
    public static final int sgNoActionBar = R.style.sgNoActionBar;

}
