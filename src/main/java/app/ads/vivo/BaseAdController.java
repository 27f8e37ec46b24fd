package app.ads.vivo;

import android.app.Activity;

/**
 * Shared state for ad controllers. The loading, ready and showing flags are managed by subclasses,
 * and posId selects the ad slot.
 */
public class BaseAdController {
    protected Activity activity;
    protected AdCallback listener;
    protected boolean loading = false;
    protected boolean ready = false;
    protected boolean showing = false;
    protected String posId;


    public BaseAdController(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    public interface AdCallback {
        void onLoaded(boolean isSuccess, String msg);

        void onShown(boolean isSuccess, String msg);

        void onStatusChanged(int status);
    }
}
