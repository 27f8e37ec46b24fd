/*
 * Handles game exit and the delayed splash for the vivo platform. showExitAd either shows the exit
 * ad first, reaching exitOnUiThread through ExitCompletionHandler, or goes straight there on the
 * UI thread. Both paths open the VivoUnionSDK exit dialog. Confirming it finishes the activity and
 * ends the process, and cancelling does nothing.
 */
package app.ads.vivo;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.heygame.jni.HeyGameSdkManager;
import com.shiny.base.BasePlatform;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import app.ads.rule.ExitAdRule;
import app.ads.util.AdRateUtil;

public class PlatformAdapter extends BasePlatform {

    private void exitGame() {
        VivoUnionSDK.exit(HeyGameSdkManager.mActivity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                HeyGameSdkManager.mActivity.finish();
                // The process is killed after finish, so the app stops instead of lingering in the
                // background.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

            }

        });
    }

    @Override
    public void showSplashDelayed(final Activity activity) {

        // The splash request is posted to the activity's main looper after 2000 ms. versionSwitch
        // is only logged here and does not gate the splash.
        Handler handler = new Handler(activity.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("init", "ooo:" + AppConfig.versionSwitch);
                HeyGameSdkManager.getInstance().showSplashAd("");
            }
        }, 2000L);

    }

    @Override
    public void showExitAd() {
        ExitAdRule exitGameAdCtrl = AppConfig.getInstance().exitGameAdCtrl;
        // The exit ad is tried only when versionSwitch is true and the rate check passes. Otherwise
        // the exit dialog is shown at once.
        boolean canExitAd = AppConfig.versionSwitch && AdRateUtil.isHit(exitGameAdCtrl.rate);
        // When canExitAd is true, ExitCompletionHandler opens the exit dialog only after the exit
        // ad's completion callback.
        if (canExitAd) {
            ExitCompletionHandler handler = new ExitCompletionHandler(this);
            HeyGameSdkManager.getInstance().GameAdSdk().showExitGameAd(handler);
        } else {
            HeyGameSdkManager.mActivity.runOnUiThread(() -> exitOnUiThread(this));
        }
    }

    /**
     * Static and package-visible so ExitCompletionHandler can reach the private exitGame through
     * its owner reference.
     */
    public static void exitOnUiThread(PlatformAdapter platformAdapter) {
        platformAdapter.exitGame();
    }
}
