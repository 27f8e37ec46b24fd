package app.ads.vivo;

/**
 * Runs on the UI thread. Loads the native splash, which shows as soon as it loads.
 */
class SplashAdTask implements Runnable {
    final AdManager manager;

    SplashAdTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AdManager.setupSplashAd(manager);
    }
}
