/*
 * Loads and plays the vivo rewarded video, then reports its outcome through the ad manager's
 * resultHandler. load() marks a request as pending and calls show(). show() either plays a loaded
 * video or starts a load. onAdReady calls show() again while a request is still pending. The
 * rewarded flag is reset at each show and decides whether closing reports anything.
 */
package app.ads.vivo;

import android.app.Activity;

import com.heygame.jni.CompletionHandler;
import com.heygame.jni.HeyGameSdkManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import app.ads.log.AdLog;

/**
 * The rewarded video. The manager's resultHandler completes with 1 when a video is watched, and
 * with 0 when a video asked for cannot load or is closed before it was watched.
 */
public class VideoAd extends BaseAdController {
    private UnifiedVivoRewardVideoAd ad;
    /**
     * Set only by onRewardVerify and cleared at each show, so onAdClose reports 0 only for a video
     * closed before its reward was verified.
     */
    private boolean rewarded;

    public VideoAd(Activity activity, String posId) {
        super(activity, posId);
    }

    /**
     * Shows the video as soon as it is loaded.
     */
    public void load() {
        // If show() can only start a load, this flag makes onAdReady call show() again once the
        // video is ready.
        manager().videoPending = true;
        show();
    }

    /**
     * Shows the video if one is loaded, else loads one.
     */
    public void show() {
        // A loaded video plays once: ready is cleared first, so the next show() starts a new load.
        if (ready) {
            ready = false;
            rewarded = false;
            manager().videoPending = false;
            ad.showAd(activity);
            return;
        }
        // A load already in flight is not restarted; a pending request is served by its onAdReady.
        if (loading) {
            return;
        }
        loading = true;
        ad = new UnifiedVivoRewardVideoAd(activity, new AdParams.Builder(posId).build(), adListener);
        ad.loadAd();
    }

    private static AdManager manager() {
        return HeyGameSdkManager.getInstance().GameAdSdk();
    }

    private static void complete(int result) {
        CompletionHandler<Integer> handler = manager().resultHandler;
        if (handler != null) {
            handler.complete(result);
        }
    }

    private final UnifiedVivoRewardVideoAdListener adListener = new UnifiedVivoRewardVideoAdListener() {
        @Override
        public void onAdReady() {
            loaded(true, "");
            // After load() the flag is still set, so the video plays at once; after a plain show()
            // it is false and the video waits for the next show().
            if (manager().videoPending) {
                show();
            }
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            loaded(false, error.getMsg());
            // Only a pending request hears of the failure; a failed load started by a plain show()
            // reports nothing.
            if (manager().videoPending) {
                manager().videoPending = false;
                complete(0);
            }
        }

        @Override
        public void onAdClick() {
            AdLog.info("video " + posId + " click");
        }

        @Override
        public void onAdShow() {
            shown();
        }

        @Override
        public void onAdClose() {
            showing = false;
            statusChanged(3);
            if (!rewarded) {
                complete(0);
            }
        }

        @Override
        public void onRewardVerify() {
            // Set before complete(1) so the close that follows does not also report 0.
            rewarded = true;
            complete(1);
        }
    };
}
