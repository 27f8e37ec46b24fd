package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;

/**
 * Stand-in for the vivo ad SDK's float icon ad (an ad service, not rebuilt here): a small panel
 * at the right edge, or at the given offset.
 */
public class UnifiedVivoFloatIconAd {
    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private FrameLayout icon;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    /**
     * Readiness here needs no server request, unlike the vivo SDK, which fetches the ad over the
     * network.
     */
    public void loadAd() {
        StandInAd.load(params, listener::onAdReady, listener::onAdFailed);
    }

    public void showAd(Activity activity) {
        show(activity, new FrameLayout.LayoutParams(size(activity), size(activity), Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void showAd(Activity activity, int x, int y) {
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(size(activity), size(activity), Gravity.TOP | Gravity.START);
        layout.leftMargin = x;
        layout.topMargin = y;
        show(activity, layout);
    }

    public void destroy() {
        StandInAd.remove(icon);
    }

    private void show(Activity activity, FrameLayout.LayoutParams layout) {
        icon = StandInAd.view(activity, "图标广告", "×", 0xFFC62828, listener::onAdClick, () -> {
            destroy();
            listener.onAdClose();
        }, listener::onAdShow);
        activity.addContentView(icon, layout);
    }

    private static int size(Activity activity) {
        return (int) (72 * activity.getResources().getDisplayMetrics().density);
    }
}
