/*
 * Loads the SDK banner and places its view along the bottom of the activity once it is ready.
 * loading blocks a second load while one is under way, and showing blocks one while a banner is on
 * screen; a close runs destroyAd, which clears showing so loadBanner can run again.
 */
package app.ads.vivo;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import app.ads.log.AdLog;

/**
 * The SDK's banner: shown at the bottom of the activity as soon as it is loaded, until it is
 * closed or destroyed.
 */
public class BannerAd extends BaseAdController {
    private UnifiedVivoBannerAd ad;

    public BannerAd(Activity activity, String posId) {
        super(activity, posId);
    }

    public void loadBanner() {
        if (loading || showing) {
            return;
        }
        loading = true;
        // Each load builds a new SDK banner object rather than reusing the previous one.
        ad = new UnifiedVivoBannerAd(activity, new AdParams.Builder(posId).build(), adListener);
        ad.loadAd();
    }

    public void destroyAd() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        showing = false;
    }

    private final UnifiedVivoBannerAdListener adListener = new UnifiedVivoBannerAdListener() {
        @Override
        public void onAdReady(View view) {
            loading = false;
            float density = activity.getResources().getDisplayMetrics().density;
            // Height is 50 dp in pixels: at density 2.0 that is 100 px, while width -1 fills the
            // parent.
            activity.addContentView(view, new FrameLayout.LayoutParams(-1, (int) (50 * density), Gravity.BOTTOM));
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            loading = false;
            AdLog.error("banner " + posId + " " + error);
        }

        @Override
        public void onAdClick() {
            AdLog.info("banner " + posId + " click");
        }

        @Override
        public void onAdShow() {
            // showing turns on only when the SDK reports the banner visible, not when its view is
            // added.
            showing = true;
        }

        @Override
        public void onAdClose() {
            destroyAd();
        }
    };
}
