/*
 * Base for ad controllers. It holds the activity, the ad position id, and loading, ready and
 * showing flags. Subclasses call loaded, shown and statusChanged; these update the flags and then
 * forward to the optional AdCallback.
 */
package app.ads.vivo;

import android.app.Activity;

import app.ads.log.AdLog;

public class BaseAdController {
    protected Activity activity;
    protected AdCallback listener;
    /**
     * No method here sets ready or showing back to false; subclasses reset them.
     */
    protected boolean loading = false;
    protected boolean ready = false;
    protected boolean showing = false;
    protected String posId;


    public BaseAdController(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    /**
     * The listener may stay null, and every notify method checks for that before calling it.
     */
    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    /**
     * The SDK's answer to a load; a failure is logged and leaves ready as it was.
     */
    protected void loaded(boolean isSuccess, String msg) {
        loading = false;
        if (isSuccess) {
            ready = true;
        } else {
            AdLog.error(getClass().getSimpleName() + " " + posId + " " + msg);
        }
        if (listener != null) {
            listener.onLoaded(isSuccess, msg);
        }
    }

    /**
     * Always reports success with an empty message.
     */
    protected void shown() {
        showing = true;
        if (listener != null) {
            listener.onShown(true, "");
        }
    }

    protected void statusChanged(int status) {
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }

    public interface AdCallback {
        void onLoaded(boolean isSuccess, String msg);

        void onShown(boolean isSuccess, String msg);

        void onStatusChanged(int status);
    }
}
