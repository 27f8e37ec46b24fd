package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;

/**
 * Stand-in for the vivo ad SDK's interstitial ad, plain or video (an ad service, not rebuilt
 * here): a panel over the whole activity until its close control is clicked.
 */
public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private FrameLayout panel;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAd.load(params, listener::onAdReady, listener::onAdFailed);
    }

    public void loadVideoAd() {
        loadAd();
    }

    public void showAd() {
        show("插屏广告", 0xFF6A1B9A);
    }

    public void showVideoAd() {
        show("视频插屏广告", 0xFF4527A0);
    }

    private void show(String label, int color) {
        panel = StandInAd.view(activity, label, "关闭", color, listener::onAdClick, () -> {
            StandInAd.remove(panel);
            listener.onAdClose();
        }, listener::onAdShow);
        StandInAd.showOver(activity, panel);
    }
}
