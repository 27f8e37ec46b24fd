package app.ads.vivo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.heygame.jni.HeyGameSdkManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import app.ads.log.AdLog;

/**
 * A native template ad shown in a container of one of the app's layouts. show puts the layout on
 * screen (unless the caller already did) and the ad in its container; hide, closeAd and destroyAd
 * take the layout off screen again. Status 3 means closed.
 */
public class NativeTemplateAd extends BaseAdController {
    /**
     * Where the close button and white block go (see showInsertAdNow); 333 marks the splash.
     */
    public int state;
    private int expressWidth;
    private int expressHeight;
    private ViewGroup container;
    private WindowManager.LayoutParams params;
    private ViewGroup holder;
    private long reloadDelay = -1;
    private boolean autoReload = true;
    private VivoNativeExpressView adView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reloadTask = this::load;

    public NativeTemplateAd(Activity activity, String posId) {
        super(activity, posId);
    }

    /** In dp; 0 fills the container. */
    public void setExpressWidth(int width) {
        expressWidth = width;
    }

    /** In dp. */
    public void setExpressHeight(int height) {
        expressHeight = height;
    }

    /**
     * The ad shows in container; the layout that holds it goes on screen with params.
     */
    public void setup(ViewGroup container, WindowManager.LayoutParams params) {
        this.container = container;
        this.params = params;
    }

    /**
     * A loaded ad waits in this second layout's container until show moves it into the first.
     */
    public void setContainers(ViewGroup view, ViewGroup container, WindowManager.LayoutParams params) {
        holder = container;
    }

    /**
     * After each load the next one follows delay ms later, while the ad is not showing; -1 for
     * none.
     */
    public void setReloadDelay(long delay) {
        reloadDelay = delay;
    }

    public void scheduleReload(long delay) {
        handler.removeCallbacks(reloadTask);
        handler.postDelayed(reloadTask, delay);
    }

    /**
     * Whether a closed or hidden ad loads the next one at once.
     */
    public void setAutoReload(boolean autoReload) {
        this.autoReload = autoReload;
    }

    public void load() {
        if (loading || showing) {
            return;
        }
        loading = true;
        AdParams adParams = new AdParams.Builder(posId)
                .setNativeExpressWidth(expressWidth)
                .setNativeExpressHeight(expressHeight)
                .build();
        new UnifiedVivoNativeExpressAd(activity, adParams, adListener).loadAd();
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            if (listener != null) {
                listener.onShown(false, "not ready");
            }
            return;
        }
        ready = false;
        showing = true;
        View layout = container.getRootView();
        if (layout.getParent() == null) {
            HeyGameSdkManager.getInstance().GameAdSdk().addView(layout, params);
        }
        detach(adView);
        container.addView(adView);
    }

    public void hide() {
        takeOff();
        reload();
    }

    /**
     * Closes a showing ad and reports status 3.
     */
    public void closeAd() {
        if (!showing) {
            return;
        }
        takeOff();
        statusChanged(3);
        reload();
    }

    /**
     * Takes the ad off screen for good: no reload follows.
     */
    public void destroyAd() {
        handler.removeCallbacks(reloadTask);
        takeOff();
        ready = false;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    private void takeOff() {
        showing = false;
        if (container != null) {
            detach(adView);
            HeyGameSdkManager.getInstance().GameAdSdk().removeView(container.getRootView());
        }
    }

    private void reload() {
        if (autoReload) {
            load();
        }
    }

    private static void detach(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void scheduleNext() {
        if (reloadDelay > 0) {
            scheduleReload(reloadDelay);
        }
    }

    private final UnifiedVivoNativeExpressAdListener adListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView view) {
            adView = view;
            if (holder != null) {
                holder.removeAllViews();
                holder.addView(view);
            }
            loaded(true, "");
            scheduleNext();
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            loaded(false, error.getMsg());
            scheduleNext();
        }

        @Override
        public void onAdShow(VivoNativeExpressView view) {
            shown();
        }

        @Override
        public void onAdClick(VivoNativeExpressView view) {
            AdLog.info("native " + posId + " click");
        }

        @Override
        public void onAdClose(VivoNativeExpressView view) {
            closeAd();
        }
    };
}
