package app.ads.vivo;

/**
 * Runs on the UI thread. Shows the rewarded video now, or as soon as it loads.
 */
class VideoAdTask implements Runnable {
    final AdManager manager;

    VideoAdTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.videoAd.load();
    }
}
