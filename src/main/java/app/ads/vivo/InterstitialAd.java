/*
 * Wraps the SDK interstitial, plain or video, behind the base controller's load and show. A load
 * starts only when none is under way and none is waiting; show consumes the ready ad, and a close
 * reports status 3 and starts the next load straight away.
 */
package app.ads.vivo;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import app.ads.log.AdLog;

/**
 * The SDK's interstitial, plain or video. Status 3 means closed, after which the next one loads;
 * status 0 means there was none to show.
 */
public class InterstitialAd extends BaseAdController {
    private final boolean video;
    private UnifiedVivoInterstitialAd ad;

    public InterstitialAd(Activity activity, String posId, boolean video) {
        super(activity, posId);
        this.video = video;
    }

    public void load() {
        // Skipping while ready keeps a loaded ad from being replaced before it is shown.
        if (loading || ready) {
            return;
        }
        loading = true;
        ad = new UnifiedVivoInterstitialAd(activity, new AdParams.Builder(posId).build(), adListener);
        // video picks the SDK's video load call, and show must use the matching video show call.
        if (video) {
            ad.loadVideoAd();
        } else {
            ad.loadAd();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        // With nothing loaded the listener hears status 0 at once, and a load starts for a later
        // call.
        if (!ready) {
            statusChanged(0);
            load();
            return;
        }
        // Cleared before showing so a second show call cannot show the same ad twice, and so ready
        // no longer blocks load.
        ready = false;
        if (video) {
            ad.showVideoAd();
        } else {
            ad.showAd();
        }
    }

    private final UnifiedVivoInterstitialAdListener adListener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdReady() {
            loaded(true, "");
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            loaded(false, error.getMsg());
        }

        @Override
        public void onAdClick() {
            AdLog.info("interstitial " + posId + " click");
        }

        @Override
        public void onAdShow() {
            shown();
        }

        @Override
        public void onAdClose() {
            // The close is reported before the next load begins, so listeners see status 3 for
            // this ad first.
            showing = false;
            statusChanged(3);
            load();
        }
    };
}
