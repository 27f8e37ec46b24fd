package app.ads.vivo;

/**
 * Runs on the UI thread. Shows an insert if insertAdCtrl hits.
 */
class InsertAdUiTask implements Runnable {
    final AdManager manager;

    InsertAdUiTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.tryShowInsertAd();
    }
}
