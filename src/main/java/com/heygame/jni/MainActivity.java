package com.heygame.jni;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: hands itself to the ad layer and tells it when the game goes to the background.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeyGameSdkManager.getInstance().init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HeyGameSdkManager.getInstance().GameAdSdk().setForeground(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HeyGameSdkManager.getInstance().GameAdSdk().setForeground(true);
    }
}
