package com.shiny.base;

import android.app.Activity;

/**
 * The platform's part of the game: the start-up splash and the way out.
 */
public abstract class BasePlatform {
    public abstract void showSplashDelayed(Activity activity);

    public abstract void showExitAd();
}
