package com.telbero.android.lib.controller;

/**
 * Whether the splash screen has been hidden.
 */
public final class SplashState {

    public boolean hidden;
}
