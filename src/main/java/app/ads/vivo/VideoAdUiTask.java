package app.ads.vivo;

/**
 * Runs on the UI thread. Shows the rewarded video if one is loaded, else loads one.
 */
class VideoAdUiTask implements Runnable {
    final AdManager manager;

    VideoAdUiTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.videoAd.show();
    }
}
