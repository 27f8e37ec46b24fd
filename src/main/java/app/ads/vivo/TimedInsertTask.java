package app.ads.vivo;

/**
 * Runs on the UI thread. Shows an insert now.
 */
class TimedInsertTask implements Runnable {
    final AdManager manager;

    TimedInsertTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.showInsertAdNow();
    }
}
