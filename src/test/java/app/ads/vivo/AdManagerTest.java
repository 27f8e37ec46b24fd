/*
 * Starts MainActivity with chosen settings, drives AdManager's entry points as the game engine
 * would, and checks the effects in three ways. These are the values passed to a recording
 * CompletionHandler, whether ad views have a parent, and text labels found in the view tree. Time
 * moves by idling Robolectric's main looper; two tests also sleep in real time. The AppConfig
 * singleton and system properties outlive a test, which is why @Before and @After set and reset
 * them.
 */
package app.ads.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heygame.jni.CompletionHandler;
import com.heygame.jni.HeyGameSdkManager;
import com.heygame.jni.MainActivity;
import com.heygame.jni.WebTipsActivity;
import com.shiny.config.AD_TYPE;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.util.ResourceUtil;

/**
 * Each ad job run from the started app, with the version switch on, as the game engine calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Every value passed to handler.complete(Integer), in call order; tests compare it to whole
     * expected sequences such as [1, 2] (shown, then closed).
     */
    private final List<Integer> results = new ArrayList<>();
    /**
     * Only complete(Integer) records; the no-argument complete and progress updates are ignored.
     */
    private final CompletionHandler<Integer> handler = new CompletionHandler<Integer>() {
        @Override
        public void complete(Integer value) {
            results.add(value);
        }

        @Override
        public void complete() {
        }

        @Override
        public void setProgressData(Integer value) {
        }
    };
    /**
     * A process-wide singleton, so values set here carry into later tests unless reset.
     */
    private final AppConfig config = AppConfig.getInstance();
    /**
     * Names of system properties set by launch, so reset can clear them; JUnit builds a new
     * instance for each test, so the list starts empty.
     */
    private final List<String> settings = new ArrayList<>();
    private Activity activity;
    private AdManager ads;

    @Before
    public void rules() {
        // Turned back off in reset; two tests also turn it off midway to check the switch-off
        // path.
        AppConfig.versionSwitch = true;
        config.configMap.put("insertAdCtrl2", "100");
        config.insertAdCtrl.value = 0;
        // Only timerTickShowsInsert raises this, before launch, so the timer started at launch
        // uses its value.
        config.timedShowInsertCtrl.interval = 0;
    }

    @After
    public void reset() {
        AppConfig.versionSwitch = false;
        // timerTickShowsInsert sets this rate to 100, so it is zeroed here to keep the timer from
        // showing inserts in later tests.
        config.timedShowInsertCtrl.rate = 0;
        settings.forEach(System::clearProperty);
    }

    /** Starts the app with the given settings (key, value, ...) and lets every ad load. */
    private void launch(String... keyValues) {
        // Arguments come in pairs, and an odd count throws ArrayIndexOutOfBoundsException.
        // ConfigStore prefers system properties, so launch("INSERT_AD_ID", "") overrides the
        // shipped value for this run.
        for (int i = 0; i < keyValues.length; i += 2) {
            System.setProperty(keyValues[i], keyValues[i + 1]);
            settings.add(keyValues[i]);
        }
        // setupActivity runs onCreate through onResume, so HeyGameSdkManager.init builds a new
        // AdManager and onResume sets it to the foreground.
        activity = Robolectric.setupActivity(MainActivity.class);
        // Read after setup because each launch replaces the manager.
        ads = HeyGameSdkManager.getInstance().GameAdSdk();
        // Advances the looper clock by 1100 ms, running posted and delayed tasks that fall due in
        // that span.
        idle(1100);
    }

    private static void idle(long ms) {
        // idleFor(0) runs only the tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Depth-first search for the first TextView whose text starts with the prefix, or null. Prefix
     * matching lets "点击跳过" find "点击跳过 5s", while "插屏广告" does not match "视频插屏广告".
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the close control of the ad panel with this label. */
    private static void close(View root, String label) {
        // Searches the label's parent for a TextView starting with "关闭". A missing label or
        // control throws NullPointerException and fails the test; idle(0) then runs what the click
        // posted.
        find((View) find(root, label).getParent(), "关闭").performClick();
        idle(0);
    }

    private View insertView(String id) {
        // Resolves the view id by resource name at run time.
        return ads.insertView.findViewById(ResourceUtil.getId(activity, id));
    }

    @Test
    public void nativeBannerShowsHidesAndOtherTypesFallBackToInsert() {
        launch();
        ads.showBannerAd("", AD_TYPE.NATIVE_BANNER);
        assertTrue(ads.bannerNativeAd.showing);
        assertNotNull(ads.bannerView.getParent());
        assertEquals(View.VISIBLE, ads.bannerCloseButton.getVisibility());
        ads.hideBannerAd();
        assertNull(ads.bannerView.getParent());

        // BANNER is not a native type here; the request goes to the insert, which is attached once
        // the looper runs.
        ads.showBannerAd("", AD_TYPE.BANNER);
        idle(0);
        assertNotNull(ads.insertView.getParent());
    }

    @Test
    public void insertNowShowsReadyNativeWithCloseButtonPlacedByState() {
        // A native template insert id is supplied, so the ready native insert is the one shown.
        launch("NATIVE_TEMPLATE_INSERT_AD_ID", "native_insert_9#2");
        ads.setInsertHandler(handler);
        ads.showInsertAdNow();
        idle(0);
        assertEquals(Arrays.asList(1), results);
        RelativeLayout.LayoutParams close = (RelativeLayout.LayoutParams) insertView("template_close").getLayoutParams();
        RelativeLayout.LayoutParams block = (RelativeLayout.LayoutParams) insertView("template_white_block").getLayoutParams();
        int container = ResourceUtil.getId(activity, "template_container");
        // getRules()[ALIGN_TOP] holds the anchor's id: the close control and the white block both
        // align their tops with the container.
        assertEquals(container, close.getRules()[RelativeLayout.ALIGN_TOP]);
        assertEquals(container, block.getRules()[RelativeLayout.ALIGN_TOP]);
        assertEquals(View.VISIBLE, insertView("template_white_block").getVisibility());

        close(ads.insertView, "原生模板广告");
        // Closing the panel appends 2 after the 1 reported on show, and detaches the insert view.
        assertEquals(Arrays.asList(1, 2), results);
        assertNull(ads.insertView.getParent());
    }

    @Test
    public void insertNowFallsBackToInterstitialElseReportsZero() {
        // Without the native template id the interstitial is shown instead. Across both calls only
        // a single 1 is reported.
        launch("NATIVE_TEMPLATE_INSERT_AD_ID", "");
        ads.setInsertHandler(handler);
        ads.showInsertAdNow();
        idle(0);
        assertNotNull(find(content(), "插屏广告"));
        ads.showInsertAdNow();
        idle(0);
        assertEquals(Arrays.asList(1), results);

        // With both ids empty there is nothing to show, so the handler gets 0 at once. results
        // still holds the 1 from the first launch.
        launch("NATIVE_TEMPLATE_INSERT_AD_ID", "", "INSERT_AD_ID", "");
        ads.setInsertHandler(handler);
        ads.showInsertAdNow();
        idle(0);
        assertEquals(Arrays.asList(1, 0), results);
    }

    @Test
    public void insertEntryPointsFollowTheirGates() throws Exception {
        launch();
        ads.setInsertHandler(handler);
        // With the rate at 0 and then the switch off, each of the two entry points reports 0 and
        // shows nothing.
        config.insertAdCtrl.rate = 0;
        ads.showInsertAdOnUi();
        AppConfig.versionSwitch = false;
        ads.tryShowInsertAd();
        assertEquals(Arrays.asList(0, 0), results);

        // commit() writes synchronously, so the value is in place before the call. A stored 29
        // leaves the insert hidden, while 30 shows it.
        activity.getSharedPreferences("heygame", 0).edit().putLong("TimeShowAd", 29).commit();
        ads.showTimedInsertAd();
        idle(0);
        assertNull(ads.insertView.getParent());
        activity.getSharedPreferences("heygame", 0).edit().putLong("TimeShowAd", 30).commit();
        ads.showTimedInsertAd();
        idle(0);
        assertNotNull(ads.insertView.getParent());
    }

    @Test
    public void timerTickShowsInsert() throws Exception {
        // Set before launch so the timer started during launch picks these values up.
        config.timedShowInsertCtrl.interval = 1;
        config.timedShowInsertCtrl.rate = 100;
        config.timedShowInsertCtrl.count = 0;
        launch();
        // Waits in real time, not looper time, for the 1-second interval to pass; idle(0) then
        // runs the main-thread work queued meanwhile.
        Thread.sleep(1300);
        idle(0);
        assertNotNull(ads.insertView.getParent());
    }

    @Test
    public void normalInsertReportsShownThenClosed() {
        launch();
        ads.setInsertHandler(handler);
        ads.showNormalInsertAd("level");
        idle(0);
        assertEquals(Arrays.asList(1), results);
        close(content(), "插屏广告");
        assertEquals(Arrays.asList(1, 2), results);
    }

    @Test
    public void stageHooksFireByTheirRules() {
        launch();
        ads.setInsertHandler(handler);
        // Under this rule, stage 3 shows nothing and stage 4 shows an insert, which reports 1.
        config.startGameCtrl.parse("2|2|100|0");
        ads.onStageStart(3);
        idle(0);
        assertTrue(results.isEmpty());
        ads.onStageStart(4);
        idle(0);
        assertEquals(Arrays.asList(1), results);

        config.finishGameCtrlRuleOne.parse("1|1|0|0");
        config.finishGameCtrlRuleTwo.parse("10|1|100|0");
        config.finishGameSplashAdCtrl.rate = 100;
        // In the background with these end-of-game rules, onStageEnd(5) both shows the video
        // interstitial and creates the splash ad.
        ads.setForeground(false);
        ads.onStageEnd(5);
        idle(0);
        assertNotNull(find(content(), "视频插屏广告"));
        assertNotNull(ads.splashAd);
    }

    @Test
    public void rewardedVideoCompletesHandlerWhenWatched() {
        launch();
        ads.showVideoAd(handler);
        // Three seconds of looper time let the video load, play and verify its reward, so 1 is
        // reported.
        idle(3000);
        assertEquals(Arrays.asList(1), results);
        close(content(), "激励视频广告");

        // The first call only starts a load, and nothing is on screen after idle(0). The second
        // plays the loaded video, and closing it unrewarded appends 0.
        ads.showVideoAdOnUi();
        idle(0);
        assertNull(find(content(), "激励视频广告"));
        ads.showVideoAdOnUi();
        close(content(), "激励视频广告");
        assertEquals(Arrays.asList(1, 0), results);

        // Under this rule the two calls together append one 0 and leave the rewarded video on
        // screen.
        config.finishGameCtrlRuleOne.parse("2|1|100|100");
        ads.tryInsertVideo(1, handler);
        ads.tryInsertVideo(2, handler);
        idle(0);
        assertNotNull(find(content(), "激励视频广告"));
        assertEquals(Arrays.asList(1, 0, 0), results);
    }

    @Test
    public void clickInsertVideoPicksByClickFHShowAd() {
        // Put in configMap before launch so the app reads it at start. Click 1 reports 0 at once,
        // click 2 shows the video interstitial and reports 1 on close, and with the switch off it
        // reports 0.
        config.configMap.put("clickFHShowAd", "2|100|0");
        launch();
        ads.tryClickInsertVideo(1, handler);
        assertEquals(Arrays.asList(0), results);
        ads.tryClickInsertVideo(2, handler);
        close(content(), "视频插屏广告");
        assertEquals(Arrays.asList(0, 1), results);
        AppConfig.versionSwitch = false;
        ads.tryClickInsertVideo(2, handler);
        assertEquals(Arrays.asList(0, 1, 0), results);
    }

    @Test
    public void insertVideoCompletesOnceWhenClosedOrMissing() {
        launch();
        // The two calls yield one 0 before the close and one 1 at the close, never two results for
        // the shown ad.
        ads.showInsertVideoAd(handler);
        ads.showInsertVideoAd(handler);
        close(content(), "视频插屏广告");
        assertEquals(Arrays.asList(0, 1), results);
    }

    @Test
    public void nativeSplashCountsDownWhileInForegroundAndEnds() {
        launch();
        // In the background, ten seconds pass and the skip label still reads "点击跳过 5s". Back in
        // the foreground, one idle ends the splash and detaches its view.
        ads.setForeground(false);
        ads.refreshBannerAd();
        idle(10000);
        assertEquals("点击跳过 5s", find(ads.splashView, "点击跳过").getText().toString());
        ads.setForeground(true);
        idle(0);
        assertNull(ads.splashAd);
        assertNull(ads.splashView.getParent());

        ads.setForeground(false);
        ads.refreshBannerAd();
        idle(0);
        // Clicking the skip label ends a second splash at once, with the same cleanup.
        find(ads.splashView, "点击跳过").performClick();
        assertNull(ads.splashAd);
        assertNull(ads.splashView.getParent());
    }

    @Test
    public void sdkSplashShowsUntilTimeOver() {
        launch();
        ads.showSplashAd(activity);
        idle(0);
        assertNotNull(find(content(), "开屏广告"));
        // The SDK splash label is gone once 3100 ms have passed.
        idle(3100);
        assertNull(find(content(), "开屏广告"));
    }

    @Test
    public void floatIconShowsAtOffsetOrDefault() {
        launch();
        // Offsets (10, 20) become the icon panel's left and top margins. A call with x 0 is placed
        // with a top margin of 0, ignoring the 20.
        ads.showAdAt(10, 20);
        idle(0);
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) ((View) find(content(), "图标广告").getParent()).getLayoutParams();
        assertEquals(10, at.leftMargin);
        assertEquals(20, at.topMargin);
        // destroyAd takes the icon out of the content view.
        ads.iconAd.destroyAd();
        assertNull(find(content(), "图标广告"));
        ads.showAdAt(0, 20);
        idle(0);
        at = (FrameLayout.LayoutParams) ((View) find(content(), "图标广告").getParent()).getLayoutParams();
        assertEquals(0, at.topMargin);
    }

    @Test
    public void ageTipsBarOpensPageAndHidesItself() {
        launch();
        // The bar's icon gets the age_tip_12 drawable, which Robolectric's shadow records as its
        // source resource.
        ads.showAgeTipsBar(activity, 12, 5, -1, true);
        ImageView icon = content().findViewById(ResourceUtil.getId(activity, "btn_icon_1"));
        int drawable = activity.getResources().getIdentifier("age_tip_12", "drawable", activity.getPackageName());
        assertEquals(drawable, shadowOf(icon.getBackground()).getCreatedFromResId());
        icon.performClick();
        // The intent the click started is replayed into a real WebTipsActivity to check the asset
        // URL it loads.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ViewGroup page = Robolectric.buildActivity(WebTipsActivity.class, intent).setup().get().findViewById(android.R.id.content);
        assertEquals("file:///android_asset/ageTips.html", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
        // The bar is the icon's grandparent, captured before it is removed three seconds later.
        View bar = (View) icon.getParent().getParent();
        idle(3000);
        assertNull(bar.getParent());
    }

    @Test
    public void hideAllAdsClosesBannerAndInserts() {
        launch();
        ads.setInsertHandler(handler);
        ads.showBannerAd("", AD_TYPE.NATIVE_BIG);
        ads.showInsertAdNow();
        idle(0);
        // Hiding everything detaches both views and closes the shown insert, which appends 2 after
        // its 1.
        ads.hideAllAds();
        assertNull(ads.bannerView.getParent());
        assertNull(ads.insertView.getParent());
        assertEquals(Arrays.asList(1, 2), results);
    }

    @Test
    public void exitShowsExitAdThenDialogWhoseCancelKeepsTheGame() throws Exception {
        launch();
        // At rate 100, showExitAd first shows the video interstitial. After it is closed and one
        // real second passes, the exit dialog appears, and its negative button dismisses it
        // without finishing the activity.
        config.exitGameAdCtrl.rate = 100;
        HeyGameSdkManager.getInstance().platform.showExitAd();
        close(content(), "视频插屏广告");
        Thread.sleep(1000);
        idle(0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
