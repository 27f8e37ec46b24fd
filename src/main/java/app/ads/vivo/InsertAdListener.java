package app.ads.vivo;

/**
 * Reports a native insert through notifyInsertResult: 1 shown, 2 closed, 0 not shown.
 */
class InsertAdListener implements BaseAdController.AdCallback {
    final AdManager manager;

    InsertAdListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoaded(boolean isSuccess, String msg) {
    }

    @Override
    public void onShown(boolean isSuccess, String msg) {
        manager.notifyInsertResult(isSuccess ? 1 : 0);
    }

    /**
     * The unit has already taken its layout off screen.
     */
    @Override
    public void onStatusChanged(int status) {
        if (status == 3) {
            manager.notifyInsertResult(2);
        }
    }
}
