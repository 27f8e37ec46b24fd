package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;

/**
 * Stand-in for the vivo ad SDK's splash ad (an ad service, not rebuilt here): the ready splash is
 * a panel that the app places itself; it times out SPLASH_MS after it goes on screen unless
 * skipped first.
 */
public class UnifiedVivoSplashAd {
    public static final long SPLASH_MS = 3000;
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoSplashAdListener listener;
    private final Runnable timeOver;
    private FrameLayout panel;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
        this.timeOver = listener::onAdTimeOver;
    }

    public void loadAd() {
        String label = params.getSplashOrientation() == 2 ? "开屏广告（横屏）" : "开屏广告";
        StandInAd.load(params, () -> {
            panel = StandInAd.view(activity, label, "跳过", 0xFF263238, listener::onAdClick, () -> {
                StandInAd.MAIN.removeCallbacks(timeOver);
                listener.onAdSkip();
            }, () -> {
                listener.onAdShow();
                StandInAd.MAIN.postDelayed(timeOver, SPLASH_MS);
            });
            listener.onAdReady(panel);
        }, listener::onAdFailed);
    }

    public void destroy() {
        StandInAd.MAIN.removeCallbacks(timeOver);
        StandInAd.remove(panel);
    }
}
