package com.heygame.jni;

import android.app.Application;
import android.content.res.Configuration;

import app.ads.vivo.AppConfig;

/**
 * The game's Application: notes the orientation and logs in to the game center.
 */
public class HeyGameSDKBaseApplication extends Application {
    public static boolean isLand;

    @Override
    public void onCreate() {
        super.onCreate();
        isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        AppConfig.getInstance().login(this);
    }
}
