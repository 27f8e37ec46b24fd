package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;

/**
 * Stand-in for the vivo ad SDK's banner ad (an ad service, not rebuilt here): the ready banner is
 * a panel that the app places itself.
 */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private FrameLayout panel;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAd.load(params, () -> {
            panel = StandInAd.view(activity, "横幅广告", "×", 0xFF00695C, listener::onAdClick,
                    listener::onAdClose, listener::onAdShow);
            listener.onAdReady(panel);
        }, listener::onAdFailed);
    }

    public void destroy() {
        StandInAd.remove(panel);
    }
}
