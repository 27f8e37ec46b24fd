package app.ads.vivo;

import com.heygame.jni.CompletionHandler;

/**
 * Runs on the UI thread. Shows the video interstitial if it is ready, else loads it. The handler,
 * if any, completes once: 1 when the shown ad closes, 0 when there was none to show.
 */
class ShowInsertVideoTask implements Runnable, BaseAdController.AdCallback {
    final AdManager manager;
    final CompletionHandler<Integer> handler;

    ShowInsertVideoTask(AdManager manager, CompletionHandler<Integer> handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void run() {
        InterstitialAd ad = manager.insertVideoAd;
        if (ad.isReady()) {
            ad.listener = this;
            ad.show();
        } else {
            ad.load();
            complete(0);
        }
    }

    @Override
    public void onLoaded(boolean isSuccess, String msg) {
    }

    @Override
    public void onShown(boolean isSuccess, String msg) {
    }

    @Override
    public void onStatusChanged(int status) {
        manager.insertVideoAd.listener = null;
        complete(status == 3 ? 1 : 0);
    }

    private void complete(int result) {
        if (handler != null) {
            handler.complete(result);
        }
    }
}
