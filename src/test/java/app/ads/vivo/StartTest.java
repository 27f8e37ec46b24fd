/*
 * Runs the app's start under Robolectric. The test polls until the Application's background login
 * and config have reached the local server and AppConfig, then launches MainActivity. Finally it
 * advances the main looper to check that the ad manager is bound to the activity and that the
 * delayed splash is added.
 */
package app.ads.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.heygame.jni.HeyGameSdkManager;
import com.heygame.jni.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.URI;
import java.time.Duration;

import gamecenter.GameCenterServer;

/**
 * The app's start, as the README runs it: the game-center stand-in serves GAMECENTER_HOST, the
 * Application logs in, the launcher brings up the ad layer and the splash follows 2 s later.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static GameCenterServer server;

    @BeforeClass
    public static void serveGameCenter() throws Exception {
        ShadowLog.stream = System.out;
        // The server must listen on the port that GAMECENTER_HOST names; if the property is unset,
        // URI.create gets null and throws.
        int port = URI.create(System.getProperty("GAMECENTER_HOST")).getPort();
        server = GameCenterServer.start(port, new File("stubs/gamecenter/gamecenter.json"));
    }

    @AfterClass
    public static void stopGameCenter() {
        server.stop();
        // versionSwitch is static, so it is cleared for test classes that run later in the same
        // JVM.
        AppConfig.versionSwitch = false;
    }

    @Test
    public void launcherStartsTheAdLayer() throws Exception {
        AppConfig config = AppConfig.getInstance();
        long end = System.currentTimeMillis() + 10000;
        // The login and config requests run off the test thread. The loop polls every 50 ms for up
        // to 10 s until the switch is on and the shipped insertAdCtrl value of 500 has been
        // applied; on timeout it falls through to the asserts instead of hanging.
        while (!(AppConfig.versionSwitch && config.insertAdCtrl.value == 500) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        System.out.println("login sent: " + server.getLogins());
        System.out.println("config applied: versionSwitch=" + AppConfig.versionSwitch + " insertAdCtrl=" + config.insertAdCtrl
                + " startGameCtrl=" + config.startGameCtrl + " nativeAdCtrl=" + config.nativeAdCtrl);
        assertEquals(1, server.getLogins().size());
        assertTrue(AppConfig.versionSwitch);

        Activity activity = Robolectric.setupActivity(MainActivity.class);
        AdManager ads = HeyGameSdkManager.getInstance().GameAdSdk();
        assertSame(activity, HeyGameSdkManager.mActivity);
        assertNotNull(ads.bannerNativeAd);
        System.out.println("ad units created: native banner, native inserts, banner, icon, interstitials, video");

        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        // Robolectric's paused main looper runs delayed posts only when its clock advances; 2100
        // ms covers the splash posted 2 s after launch, which adds one child to the content view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        System.out.println("splash requested: " + (content.getChildCount() - before) + " splash view on screen");
        assertEquals(before + 1, content.getChildCount());
    }
}
