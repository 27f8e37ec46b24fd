package app.ads.vivo;

/**
 * Shows the native splash as soon as it loads and starts its countdown; a failed load or a close
 * ends it.
 */
class SplashAdListener implements BaseAdController.AdCallback {
    final AdManager manager;

    SplashAdListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoaded(boolean isSuccess, String msg) {
        if (isSuccess) {
            manager.splashAd.show();
            AdManager.startCountdown(manager);
        } else {
            AdManager.releaseSplash(manager);
        }
    }

    @Override
    public void onShown(boolean isSuccess, String msg) {
    }

    @Override
    public void onStatusChanged(int status) {
        if (status == 3) {
            AdManager.releaseSplash(manager);
        }
    }
}
