package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;

/**
 * Stand-in for the vivo ad SDK's rewarded video (an ad service, not rebuilt here): the "video" is
 * a panel over the activity; it counts as watched, and rewards, once it has been on screen for
 * VIDEO_MS. Closing it earlier gives no reward.
 */
public class UnifiedVivoRewardVideoAd {
    public static final long VIDEO_MS = 3000;
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private final Runnable watched;
    private FrameLayout panel;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
        this.watched = listener::onRewardVerify;
    }

    public void loadAd() {
        StandInAd.load(params, listener::onAdReady, listener::onAdFailed);
    }

    public void showAd(Activity activity) {
        panel = StandInAd.view(activity, "激励视频广告", "关闭", 0xFFE65100, listener::onAdClick, () -> {
            StandInAd.MAIN.removeCallbacks(watched);
            StandInAd.remove(panel);
            listener.onAdClose();
        }, () -> {
            listener.onAdShow();
            StandInAd.MAIN.postDelayed(watched, VIDEO_MS);
        });
        StandInAd.showOver(activity, panel);
    }
}
