/*
 * Callback for the native banner that writes each load result, show result and status change to
 * the ad log, with its success flag and message, and changes no state.
 */
package app.ads.vivo;

import app.ads.log.AdLog;

/**
 * Logs what the native banner does; BannerShowTask decides when it shows.
 */
class BannerAdListener implements BaseAdController.AdCallback {
    final AdManager manager;

    BannerAdListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoaded(boolean isSuccess, String msg) {
        AdLog.info("native banner loaded " + isSuccess + " " + msg);
    }

    @Override
    public void onShown(boolean isSuccess, String msg) {
        AdLog.info("native banner shown " + isSuccess + " " + msg);
    }

    @Override
    public void onStatusChanged(int status) {
        AdLog.info("native banner status " + status);
    }
}
