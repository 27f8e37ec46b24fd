/*
 * Loads the SDK splash and, once ready, lays its view over the whole activity. load passes the
 * outcome on through loaded, show puts the view up only when one is ready, and a skip and a
 * timeout both report status 3, so listeners cannot tell them apart.
 */
package app.ads.vivo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import app.ads.log.AdLog;

/**
 * The SDK's splash over the whole activity. Skipped or timed out, it reports status 3.
 */
public class SplashAd extends BaseAdController {
    private final boolean isLand;
    private UnifiedVivoSplashAd ad;
    private View splashView;

    public SplashAd(Activity activity, String posId, boolean isLand) {
        super(activity, posId);
        this.isLand = isLand;
    }

    public void load() {
        // Unlike the other controllers there is no guard here: each call starts a new load and
        // replaces the previous SDK object.
        loading = true;
        // Orientation is 2 when isLand is set, otherwise 1.
        AdParams params = new AdParams.Builder(posId).setSplashOrientation(isLand ? 2 : 1).build();
        ad = new UnifiedVivoSplashAd(activity, adListener, params);
        ad.loadAd();
    }

    public void show() {
        if (!ready) {
            return;
        }
        // Cleared first so a second show call cannot add the same view twice.
        ready = false;
        // -1 for both sizes fills the activity's content area.
        activity.addContentView(splashView, new ViewGroup.LayoutParams(-1, -1));
    }

    public void destroy() {
        if (ad != null) {
            ad.destroy();
        }
        showing = false;
    }

    private final UnifiedVivoSplashAdListener adListener = new UnifiedVivoSplashAdListener() {
        @Override
        public void onAdReady(View view) {
            // The view is only kept here and goes on screen in show.
            splashView = view;
            loaded(true, "");
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            loaded(false, error.getMsg());
        }

        @Override
        public void onAdShow() {
            shown();
        }

        @Override
        public void onAdClick() {
            AdLog.info("splash " + posId + " click");
        }

        @Override
        public void onAdSkip() {
            statusChanged(3);
        }

        @Override
        public void onAdTimeOver() {
            statusChanged(3);
        }
    };
}
