package com.heygame.jni;

import android.app.Activity;
import android.content.Intent;

import com.shiny.base.BasePlatform;

import app.ads.vivo.AdManager;
import app.ads.vivo.PlatformAdapter;

/**
 * Joins the ad layer to the game's activity; the game calls the parts through it.
 */
public class HeyGameSdkManager {
    public static Activity mActivity;
    private static final HeyGameSdkManager instance = new HeyGameSdkManager();
    private AdManager adManager;
    public BasePlatform platform;

    public static HeyGameSdkManager getInstance() {
        return instance;
    }

    /**
     * Creates the ad manager and the platform for this activity, loads the ads and asks for the
     * splash.
     */
    public void init(Activity activity) {
        mActivity = activity;
        adManager = new AdManager();
        platform = new PlatformAdapter();
        adManager.initBannerAd(activity);
        platform.showSplashDelayed(activity);
    }

    public AdManager GameAdSdk() {
        return adManager;
    }

    public void showSplashAd(String args) {
        adManager.showSplashAd(mActivity);
    }

    /**
     * Opens the page from the app's assets.
     */
    public void showWebTipsActivity(String page) {
        mActivity.startActivity(new Intent(mActivity, WebTipsActivity.class).putExtra(WebTipsActivity.PAGE, page));
    }
}
