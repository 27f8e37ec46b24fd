/*
 * Posted to the UI thread by AdManager.showBannerDelayed. It shows the native template banner when
 * it is ready and otherwise falls back to AdManager's timed insert.
 */
package app.ads.vivo;

import android.view.View;

import com.heygame.jni.HeyGameSdkManager;

import app.ads.util.AdRateUtil;

class BannerShowTask implements Runnable {
    final AdManager manager;

    BannerShowTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Set on every run, even when the banner is already showing or not ready.
        manager.bannerReady = true;
        if (manager.bannerNativeAd.showing) {
            return;
        }
        if (manager.bannerNativeAd.isReady()) {
            int[] insertAdCtrl2 = AppConfig.getInstance().getIntArray("insertAdCtrl2");
            boolean showBtn = insertAdCtrl2.length > 0 && AdRateUtil.isHit(insertAdCtrl2[0]);

            // The close button is visible only with the version switch on and an insertAdCtrl2 hit.
            if (AppConfig.versionSwitch && showBtn) {
                if (manager.bannerCloseButton != null) {
                    manager.bannerCloseButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (manager.bannerCloseButton != null) {
                    manager.bannerCloseButton.setVisibility(View.GONE);
                }
            }

            // The banner overlay is detached first, so it is attached once before show().
            HeyGameSdkManager.getInstance().GameAdSdk().removeView(manager.bannerView);
            HeyGameSdkManager.getInstance().GameAdSdk().addView(manager.bannerView, manager.bannerParams);

            manager.bannerNativeAd.show();
        } else {
            manager.showTimedInsertAd();
        }
    }
}
