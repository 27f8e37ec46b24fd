/*
 * Receives the SDK's exit-ad completion and, 800 ms later, runs the exit dialog on the UI thread
 * through PlatformAdapter.exitOnUiThread.
 */
package app.ads.vivo;

import com.heygame.jni.CompletionHandler;
import com.heygame.jni.HeyGameSdkManager;

import app.ads.util.DelayedTask;

class ExitCompletionHandler implements CompletionHandler<Integer> {

    final PlatformAdapter owner;

    ExitCompletionHandler(PlatformAdapter platformAdapter) {
        this.owner = platformAdapter;
    }

    @Override
    public void complete(Integer retValue) {
        // retValue is ignored. Any completion leads to the exit dialog after the delay.
        new DelayedTask(800L, () -> runExitOnUi()).start();
    }

    private void runExitOnUi() {
        HeyGameSdkManager.mActivity.runOnUiThread(() -> PlatformAdapter.exitOnUiThread(owner));
    }

    /**
     * This overload and setProgressData do nothing, so exit proceeds only through
     * complete(Integer).
     */
    @Override
    public void complete() {

    }

    @Override
    public void setProgressData(Integer value) {

    }

}
