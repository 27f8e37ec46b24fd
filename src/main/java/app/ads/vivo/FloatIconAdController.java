/*
 * Loads a float icon ad for one position id and shows it as soon as the SDK reports it ready. If
 * offsetX is positive it is placed at the set offset; otherwise the default placement is used. The
 * showing flag stops a new load while an icon is on screen. Close, failure and destroyAd clear the
 * flag. Both loading and showing use HeyGameSdkManager.mActivity, not the inherited activity
 * field. The inherited listener is not notified from here.
 */
package app.ads.vivo;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.heygame.jni.HeyGameSdkManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import app.ads.log.AdLog;

import org.jetbrains.annotations.NotNull;

public class FloatIconAdController extends BaseAdController {
    /**
     * Built once from posId in the constructor and reused for every load.
     */
    private AdParams adParams ;
    private int offsetX = 0;
    private int offsetY = 0;
    private UnifiedVivoFloatIconAd floatIcon;

    /**
     * Takes effect at the next onAdReady. An offsetX of 0 or less ignores offsetY and uses the
     * default placement.
     */
    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public FloatIconAdController(Activity activity, String posId) {
        super(activity, posId);
        adParams = new AdParams.Builder(posId).build();
    }


    /**
     * Clearing showing lets the next loadAd call load again.
     */
    public void destroyAd() {
        if (null != floatIcon) {
            floatIcon.destroy();
        }
        showing = false;
    }

    public void loadAd() {
        if (showing) {
            return;
        }
        // Each load replaces floatIcon with a new ad object; onAdReady and destroyAd then act on
        // that newest one.
        floatIcon = new UnifiedVivoFloatIconAd(HeyGameSdkManager.mActivity, adParams, adListener);
        floatIcon.loadAd();
    }

    /**
     * showing is set only in onAdShow, so loadAd is not blocked between onAdReady and the actual
     * show. Close and failure reset it so the icon can be reloaded.
     */
    private UnifiedVivoFloatIconAdListener adListener = new UnifiedVivoFloatIconAdListener() {
        @Override
        public void onAdReady() {
            AdLog.info("原生icon onAdReady");
            if (null != floatIcon) {
                if (offsetX > 0)
                    floatIcon.showAd(HeyGameSdkManager.mActivity, offsetX, offsetY);
                else
                    floatIcon.showAd(HeyGameSdkManager.mActivity);
            }
        }

        @Override
        public void onAdShow() {
            AdLog.info("原生icon onAdShow");
            showing = true;
        }

        @Override
        public void onAdClick() {
            AdLog.info("原生icon onAdClick");
        }

        @Override
        public void onAdClose() {
            AdLog.info("原生icon onAdClose");
            showing = false;
        }

        @Override
        public void onAdFailed(@NonNull @NotNull VivoAdError vivoAdError) {
            AdLog.info("原生icon onAdFailed" + vivoAdError.toString());
            showing = false;
        }
    };
}
