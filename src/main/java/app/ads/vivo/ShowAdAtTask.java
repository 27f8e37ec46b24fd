package app.ads.vivo;

/**
 * Runs on the UI thread. Loads the float icon, which shows at the offset as soon as it loads.
 */
class ShowAdAtTask implements Runnable {
    final AdManager manager;
    final int x;
    final int y;

    ShowAdAtTask(AdManager manager, int x, int y) {
        this.manager = manager;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        manager.iconAd.setOffset(x, y);
        manager.iconAd.loadAd();
    }
}
