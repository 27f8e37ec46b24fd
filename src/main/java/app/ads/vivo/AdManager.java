/*
 * Coordinates the game's ad placements: a native template banner, a pool of native insert units, a
 * native splash with a countdown skip label, a standard banner, an icon, two interstitials and a
 * rewarded video. initBannerAd builds the overlay views and window params, starts loading each
 * unit and schedules tickTask on the shared Timer. Game events such as stage start, stage end,
 * clicks and timed calls check AppConfig control rules and route to showInsertAdNow or
 * showInsertVideoAd. Most work is posted to the main thread through runOnUiThread or a main-looper
 * Handler. Results reach the game through resultHandler for the video flows and through
 * pendingHandler, via notifyInsertResult, for insert flows.
 */
package app.ads.vivo;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heygame.jni.CompletionHandler;
import com.heygame.jni.HeyGameSDKBaseApplication;
import com.heygame.jni.HeyGameSdkManager;
import com.shiny.base.BaseAdManager;
import com.shiny.config.AD_TYPE;
import com.shiny.config.AdConfig;

import app.ads.log.AdLog;
import app.ads.rule.ControlRule;
import app.ads.rule.FinishSplashRule;
import app.ads.util.AdRateUtil;
import app.ads.util.ResourceUtil;
import app.ads.util.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The activity and resultHandler fields come from BaseAdManager. initBannerAd has to run before
 * the show methods, because those methods dereference insertAd, bannerNativeAd and videoAd without
 * null checks.
 */
public class AdManager extends BaseAdManager {
    // region 常量定义
    private static final int SPLASH_COUNTDOWN_S = 5;
    // endregion

    // region 原生广告
    NativeTemplateAd splashAd;
    /**
     * Splash overlay, inflated again on each setupSplashAd call. The skip label inside it is held
     * in skipText.
     */
    ViewGroup splashView;
    WindowManager.LayoutParams splashParams;
    NativeTemplateAd bannerNativeAd;
    ViewGroup bannerView;
    WindowManager.LayoutParams bannerParams;
    /**
     * BannerShowTask shows or hides this button on each banner show.
     */
    ImageView bannerCloseButton;
    /**
     * One container is shared by every insert unit, so whichever unit is shown renders into it.
     */
    private ViewGroup insertContainer;
    private ImageView insertCloseButton;
    /**
     * Its position is reset on each insert show from the chosen unit's state, next to
     * insertCloseButton.
     */
    private ImageView insertWhiteBlock;
    /**
     * The single insert overlay. showInsertAdNow detaches and re-attaches it on every show.
     */
    ViewGroup insertView;
    private WindowManager.LayoutParams insertParams;
    /**
     * Keyed by ad id from NATIVE_TEMPLATE_INSERT_AD_ID. If an id repeats in the config, the later
     * unit replaces the earlier entry.
     */
    private Map<String, NativeTemplateAd> insertAds = new HashMap<>();
    /**
     * Null until setInsertHandler is called. While it is null, notifyInsertResult drops results.
     */
    private CompletionHandler<Integer> pendingHandler;
    // endregion

    // region 应用开屏
    private TextView skipText;
    /**
     * Non-null only between startCountdown and cancellation in releaseSplash or a restart.
     * setForeground pauses and resumes it.
     */
    ValueAnimator countdownAnimator;
    /**
     * Share of the splash countdown still remaining, from 1.0 at setup down to 0. Both the
     * animator duration and the label seconds are scaled by it.
     */
    float progressFraction = 1.0f;
    private float splashSeconds = SPLASH_COUNTDOWN_S;
    /**
     * Set true once a SplashAd reports a successful show, and false again on its status change.
     * showSplashAd does nothing while it is true.
     */
    private boolean splashLoaded = false;
    // endregion

    // region 定时广告
    private final Timer timer = new Timer();
    // endregion

    // region 插屏广告
    private InterstitialAd insertAd;
    InterstitialAd insertVideoAd;
    // endregion

    // region 视频广告
    VideoAd videoAd;
    boolean videoPending = false;
    // endregion

    // region 横幅广告
    BannerAd bannerAd;
    /**
     * Replaced by a new SplashAd on each showSplashAd run that gets past the splashLoaded guard.
     */
    private SplashAd splashLoader;
    // endregion

    // region 图标广告
    FloatIconAdController iconAd;
    // endregion

    boolean bannerReady;

    // region 年龄提示下载Tip
    private RelativeLayout ageTipsView; //年龄
    // endregion

    // region 状态管理
    private AtomicBoolean foreground = new AtomicBoolean(true);
    /**
     * Counts only the ticks whose rule hit, so ticks that miss do not advance the video cadence.
     */
    private int tickCount = 0;
    /**
     * Runs on the Timer's background thread, so each show it triggers is handed to the main looper
     * or the UI thread by the show method itself.
     */
    private final TimerTask tickTask = new TimerTask() {  //显示插屏广告

        @Override
        public void run() {
            if (!AppConfig.versionSwitch) {
                return;
            }
            if (AppConfig.getInstance().timedShowInsertCtrl.isHit()) {
                tickCount++;
                int count = AppConfig.getInstance().timedShowInsertCtrl.count;
                // With count 3, hit ticks 3, 6 and 9 show the insert video and the others show a
                // native insert. A count of 0 never picks video, and the zero check also keeps the
                // modulo from dividing by zero.
                if (count != 0 && tickCount % count == 0) {
                    showInsertVideoAd(null);
                } else {
                    showInsertAdNow();
                }
            }
        }
    };

    // endregion

    // region 生命周期管理
    public void setForeground(boolean foreground) {
        // The flag is stored before the animator is touched, so a countdown started later still
        // sees the state. Any Throwable from pause or resume is swallowed.
        this.foreground.set(foreground);
        try {
            if (!foreground) {
                if (countdownAnimator != null) {
                    countdownAnimator.pause();
                }
            } else {
                if (countdownAnimator != null) {
                    countdownAnimator.resume();
                }
            }
        } catch (Throwable ignored) {
        }
    }
    // endregion

    // region 年龄提示

    /**
     * 初始化年龄提示栏
     */

    public void showAgeTipsBar(Activity activity, int ageType, int topMarginDp, int rightMarginDp, boolean autoHide) {
        // 通过LayoutInflater将布局文件转换为View对象
        ageTipsView = (RelativeLayout) activity.getLayoutInflater().inflate(ResourceUtil.getLayout(activity, "btn_age_tips"), null);
        // 设置LayoutParams对象的宽度和高度
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // 将布局文件添加到Activity的布局中
        activity.addContentView(ageTipsView, params);
        // A tap on the icon opens ageTips.html through the SDK's web tips screen.
        ImageView icon = ageTipsView.findViewById(ResourceUtil.getId(activity, "btn_icon_1"));
        icon.setOnClickListener(AdManager::showAgeTips);

        // 设置不同年龄段对应的ImageView背景
        String ageTag = "age_tip_8";
        // Only 12 and 16 have their own drawable. Every other ageType, 8 included, uses age_tip_8.
        if (ageType == 12) {
            ageTag = "age_tip_12";
        } else if (ageType == 16) {
            ageTag = "age_tip_16";
        }
        // getIdentifier returns 0 when the drawable is absent, and setBackgroundResource(0) leaves
        // the icon without a background.
        int resId = activity.getResources().getIdentifier(ageTag, "drawable", activity.getPackageName());
        icon.setBackgroundResource(resId);

        RelativeLayout contentView = ageTipsView.findViewById(ResourceUtil.getId(activity, "content_view"));
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // A negative margin keeps the layout file's own value. For example, 10 dp at density 3
        // becomes 30 px.
        if (topMarginDp >= 0) {
            contentParams.topMargin = dpToPx(activity, topMarginDp);
        }
        if (rightMarginDp >= 0) {
            contentParams.rightMargin = dpToPx(activity, rightMarginDp);
        }
        if (autoHide) {
            // Removes the bar after 3000 ms through hideAgeTips on the main looper.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideAgeTips();
                }
            }, 3000);
        }
    }

    /**
     * Removes only the bar stored by the latest showAgeTipsBar call, since each call overwrites
     * ageTipsView.
     */
    public void hideAgeTips() {
        removeView(ageTipsView);
    }

    private static void showAgeTips(View view) {
        HeyGameSdkManager.getInstance().showWebTipsActivity("ageTips.html");
    }

    // endregion

    // region 所有广告

    public void initBannerAd(Activity hostActivity) {
        // Saved into the inherited field. Later runOnUiThread posts, dpToPx calls and ad
        // constructors use it, while views are inflated from HeyGameSdkManager.mActivity.
        activity = hostActivity;

        bannerView = (ViewGroup) LayoutInflater.from(HeyGameSdkManager.mActivity).inflate(ResourceUtil.getLayout(HeyGameSdkManager.mActivity, "native_template_banner_ad"), null);
        bannerCloseButton = bannerView.findViewById(ResourceUtil.getId(HeyGameSdkManager.mActivity, "template_close"));
        ViewGroup container = bannerView.findViewById(ResourceUtil.getId(HeyGameSdkManager.mActivity, "template_container"));
        // A full-screen, translucent, non-focusable overlay, so key focus stays with the game
        // window. From Android P the overlay may extend into the display cutout.
        bannerParams = new WindowManager.LayoutParams();
        bannerParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        bannerParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            bannerParams.layoutInDisplayCutoutMode
                    = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        bannerParams.format = PixelFormat.TRANSLUCENT;
        String bannerId = AdConfig.getString("NATIVE_TEMPLATE_BANNER_AD_ID");
        bannerNativeAd = new NativeTemplateAd(activity, bannerId);
        // The banner ad is requested at 50 units high and then loaded once at init.
        bannerNativeAd.setExpressHeight(50);
        bannerNativeAd.setup(container, bannerParams);
        bannerNativeAd.setReloadDelay(-1);
        bannerNativeAd.listener = new BannerAdListener(this);
        bannerNativeAd.load();

        // All insert units share this overlay and its close button and white block, and
        // showInsertAdNow positions them per unit.
        insertView = (ViewGroup) LayoutInflater.from(HeyGameSdkManager.mActivity).inflate(ResourceUtil.getLayout(HeyGameSdkManager.mActivity, "native_template_insert_ad"), null);
        insertContainer = insertView.findViewById(ResourceUtil.getId(HeyGameSdkManager.mActivity, "template_container"));
        insertCloseButton = insertView.findViewById(ResourceUtil.getId(HeyGameSdkManager.mActivity, "template_close"));
        insertWhiteBlock = insertView.findViewById(ResourceUtil.getId(HeyGameSdkManager.mActivity, "template_white_block"));
        insertParams = new WindowManager.LayoutParams();
        insertParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        insertParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        insertParams.gravity = Gravity.CENTER;
        insertParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            insertParams.layoutInDisplayCutoutMode
                    = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        insertParams.format = PixelFormat.TRANSLUCENT;
        int appId = AdConfig.getInt("HEYGAME_APP_ID");
        // For these two app ids, the insert container moves from vertical center to the bottom
        // with a 150 dp margin.
        if (appId == 3210 || appId == 3858) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) insertContainer.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = dpToPx(this.activity, 150);
            insertContainer.setLayoutParams(layoutParams);
        }
        // 直接使用预定义的插屏广告ID
        String insertAdIds = AdConfig.getString("NATIVE_TEMPLATE_INSERT_AD_ID");
        // The format is comma-separated ids with an optional "#state" suffix. For example, "a#1,b"
        // gives unit a with state 1 and unit b with its default state. A non-numeric suffix makes
        // Integer.valueOf throw NumberFormatException.
        String[] insertAdIdArray = insertAdIds.split(",");

        int index = 0;
        for (String adIdConfig : insertAdIdArray) {
            String[] parts = adIdConfig.split("#");
            String adId = parts[0];
            NativeTemplateAd nativeInsertAd = new NativeTemplateAd(activity, adId);
            // 如果配置了广告状态，则设置广告状态
            if (parts.length > 1) {
                String status = parts[1];
                nativeInsertAd.state = Integer.valueOf(status);
            }
            nativeInsertAd.setup(insertContainer, insertParams);
            nativeInsertAd.listener = new InsertAdListener(this);
            // With the version switch on, units also get a second layout with the close button
            // hidden. They reload every nativeAdCtrl.interval seconds. First loads are staggered
            // 500 ms apart (0, 500, 1000 ms) so units do not all request at once.
            if (AppConfig.versionSwitch) {
                ViewGroup delayView = (ViewGroup) LayoutInflater.from(HeyGameSdkManager.mActivity).inflate(ResourceUtil.getLayout(HeyGameSdkManager.mActivity, "native_template_insert_ad"), null);
                ImageView delayClose = delayView.findViewById(ResourceUtil.getId(HeyGameSdkManager.mActivity, "template_close"));
                delayClose.setVisibility(View.GONE);
                ViewGroup delayContainer = delayView.findViewById(ResourceUtil.getId(HeyGameSdkManager.mActivity, "template_container"));
                WindowManager.LayoutParams delayParams = new WindowManager.LayoutParams();
                delayParams.gravity = Gravity.CENTER;
                nativeInsertAd.setContainers(delayView, delayContainer, delayParams);
                nativeInsertAd.setReloadDelay(AppConfig.getInstance().nativeAdCtrl.interval * 1000);
                nativeInsertAd.scheduleReload(index * 500);
            } else {
                nativeInsertAd.setReloadDelay(-1);
                nativeInsertAd.load();
            }
            insertAds.put(adId, nativeInsertAd);
            index++;
        }

        // The remaining units are created here. The two interstitials start loading at once, and
        // the video ad's show() is called during init.
        bannerAd = new BannerAd(activity, AdConfig.getString("BANNER_AD_ID"));
        bannerAd.loadBanner();
        iconAd = new FloatIconAdController(activity, AdConfig.getString("ICON_AD_ID"));
        insertAd = new InterstitialAd(activity, AdConfig.getString("INSERT_AD_ID"), false);
        insertAd.load();
        insertVideoAd = new InterstitialAd(activity, AdConfig.getString("INSERT_VIDEO_AD_ID"), true);
        insertVideoAd.load();
        AdLog.log("initVideoAd");
        videoAd = new VideoAd(activity, AdConfig.getString("VIDEO_AD_ID"));
        videoAd.show();
        // The config interval is in seconds. With interval 60, the first tick comes after 60000 ms
        // and then every 60000 ms. An interval of 0 or less never schedules the task.
        long period = AppConfig.getInstance().timedShowInsertCtrl.interval * 1000;  //秒
        if (period > 0) {
            timer.schedule(tickTask, period, period);
        }

    }

    /**
     * Fires on levels that reach rule.start and fall on its interval. With start 3 and interval 2,
     * levels 3, 5 and 7 trigger. A rule hit shows a native insert, and a miss shows the insert
     * video.
     */
    public void onStageStart(int level) {
        if (!AppConfig.versionSwitch) {
            return;
        }
        AdLog.log("start~");
        ControlRule rule = AppConfig.getInstance().startGameCtrl;
        int start = rule.start;
        int interval = rule.interval;
        if (level >= start && (level - start) % interval == 0) {
            if (rule.isHit()) {
                showInsertAdNow();
            } else {
                showInsertVideoAd(null);
            }
        }
    }

    public void showBannerAd(String bannerId, AD_TYPE adType) {
        AdLog.log("showBannerAd:" + adType);
        // Native banner types show the banner only with the version switch on. Every other case
        // falls back to a timed insert.
        switch (adType) {
            case NATIVE_BIG:
            case NATIVE_BANNER:
                if (AppConfig.versionSwitch) {
                    this.showBannerDelayed();
                } else {
                    showTimedInsertAd();
                }
                break;
            default:
                showTimedInsertAd();
        }
    }

    /**
     * Overwrites resultHandler on each call. On a matching level with a rule hit, rule.value
     * decides between loading the rewarded video and the insert video. Every other case completes
     * with 0: on the UI thread when the switch is on, and on the caller's thread when it is off.
     */
    public void tryInsertVideo(int level, CompletionHandler<Integer> handler) {
        resultHandler = handler;
        if (AppConfig.versionSwitch) {
            HeyGameSdkManager.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ControlRule rule = AppConfig.getInstance().finishGameCtrlRuleOne;
                    int start = rule.start;
                    int interval = rule.interval;
                    if (level >= start && (level - start) % interval == 0 && rule.isHit()) {
                        if (AdRateUtil.isHit(rule.value)) {
                            videoAd.load();
                        } else {
                            showInsertVideoAd(resultHandler);
                        }
                    } else {
                        resultHandler.complete(0);
                    }
                }
            });
        } else {
            resultHandler.complete(0);
        }
    }

    /**
     * Levels in [start1, start2) follow rule1's cadence, and levels from start2 on follow rule2's.
     * With start1 2, interval1 2, start2 10 and interval2 3, levels 2, 4, 6, 8, 10, 13 and 16
     * trigger.
     */
    public void onStageEnd(int level) {
        if (!AppConfig.versionSwitch) {
            return;
        }

        AdLog.log("end~");
        ControlRule rule1 = AppConfig.getInstance().finishGameCtrlRuleOne;
        ControlRule rule2 = AppConfig.getInstance().finishGameCtrlRuleTwo;
        int start1 = rule1.start;
        int interval1 = rule1.interval;
        int start2 = rule2.start;
        int interval2 = rule2.interval;
        if (level >= start1 && level < start2) {
            if ((level - start1) % interval1 == 0) {
                if (rule1.isHit()) {
                    showInsertAdNow();
                } else {
                    showInsertVideoAd(null);
                }
            }
        } else if (level >= start2 && (level - start2) % interval2 == 0) {
            if (rule2.isHit()) {
                showInsertAdNow();
            } else {
                showInsertVideoAd(null);
            }
        }

        // The splash check runs independently of the insert result. With interval 5, levels 5, 10
        // and so on qualify, and so does level 0, when the rate hits.
        FinishSplashRule rule3 = AppConfig.getInstance().finishGameSplashAdCtrl;
        if (AppConfig.versionSwitch && AdRateUtil.isHit(rule3.rate) && level % rule3.interval == 0) {
            activity.runOnUiThread(new SplashAdTask(this));
        }
    }

    /**
     * Posts BannerShowTask straight to the UI thread. No delay is added here.
     */
    public void showBannerDelayed() {
        HeyGameSdkManager.mActivity.runOnUiThread(new BannerShowTask(this));
    }

    /**
     * Closes only the native banner and the native insert units. The standard banner, the
     * interstitials and the video are left as they are.
     */
    public void hideAllAds() {
        if (bannerNativeAd != null) {
            bannerNativeAd.closeAd();
        }
        for (String key : insertAds.keySet()) {
            NativeTemplateAd ad = insertAds.get(key);
            if (ad != null) {
                ad.closeAd();
            }
        }
    }

    /**
     * The handler may be null, as it is from tickTask, onStageStart and onStageEnd. It goes to
     * ShowInsertVideoTask as given.
     */
    public void showInsertVideoAd(CompletionHandler handler) {
        AdLog.log("showInsertVideoAd");
        HeyGameSdkManager.mActivity.runOnUiThread(new ShowInsertVideoTask(this, handler));
    }

    /**
     * With the version switch off, the stored "TimeShowAd" gates the show: -1 or at least 30
     * passes. A missing key reads as 0 and blocks it: 29 blocks, 30 shows.
     */
    public void showTimedInsertAd() {
        boolean show = true;
        if (!AppConfig.versionSwitch) {
            long timeShowAd = SpUtil.getInstance(HeyGameSdkManager.mActivity).getLong("TimeShowAd", 0);
            AdLog.log("timeShowAd:" + timeShowAd);
            show = timeShowAd == -1 || timeShowAd >= 30;
        }
        if (!show) {
            return;
        }

        // Posts TimedInsertTask to the UI thread once the gate above passes.
        HeyGameSdkManager.mActivity.runOnUiThread(new TimedInsertTask(this));
    }

    /**
     * Shows the plain interstitial after insertAdCtrl.value ms. controlType is only logged.
     */
    public void showNormalInsertAd(String controlType) {
        AdLog.log("showNormalInsertAd-" + controlType);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (insertAd != null) {
                    // Status 3 reports 2 and any other status reports 0. The listener then clears
                    // itself, so only the first status change is reported. A successful show
                    // reports 1 separately.
                    insertAd.listener = new BaseAdController.AdCallback() {
                        @Override
                        public void onStatusChanged(int status) {
                            if (status == 3) {
                                notifyInsertResult(2);
                            } else {
                                notifyInsertResult(0);
                            }
                            insertAd.listener = null;
                        }

                        @Override
                        public void onLoaded(boolean success, String message) {
                        }

                        @Override
                        public void onShown(boolean success, String message) {
                            if (success) {
                                notifyInsertResult(1);
                            }
                        }
                    };
                    insertAd.show();
                }
            }
        }, AppConfig.getInstance().insertAdCtrl.value);
    }

    /**
     * Runs after a delay of insertAdCtrl.value ms on the main looper. If the plain interstitial is
     * already showing, it reports 1 and stops. Otherwise it picks one ready native unit, then
     * falls back to the interstitial, then reports 0 and reloads the interstitial.
     */
    public void showInsertAdNow() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // In landscape, the native banner is hidden before an insert goes up.
                if (HeyGameSDKBaseApplication.isLand) {
                    if (bannerNativeAd.showing) {
                        bannerNativeAd.hide();
                    }
                }
                if (insertAd.showing) {
                    notifyInsertResult(1);
                    return;
                }
                ArrayList<String> validAds = new ArrayList<>();
                for (String key : insertAds.keySet()) {
                    NativeTemplateAd ad = insertAds.get(key);
                    if (ad != null) {
                        // Any native unit still showing is closed first. Units that are ready
                        // become candidates, whether or not they were just closed.
                        if (ad.showing) {
                            ad.closeAd();
                        }
                        if (ad.isReady()) {
                            validAds.add(key);
                        }
                    }
                }

                int[] insertAdCtrl2 = AppConfig.getInstance().getIntArray("insertAdCtrl2");
                // An empty insertAdCtrl2 array means no close button.
                boolean showBtn = insertAdCtrl2.length > 0 && AdRateUtil.isHit(insertAdCtrl2[0]);
                int count = validAds.size();
                if (count > 0) {
                    String pick = AdRateUtil.pick(validAds.toArray(new String[count]), 1).get(0);
                    NativeTemplateAd ad = insertAds.get(pick);
                    if (AppConfig.versionSwitch && showBtn) {
                        insertCloseButton.setVisibility(View.VISIBLE);
                        insertWhiteBlock.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams) insertCloseButton.getLayoutParams();
                        RelativeLayout.LayoutParams blockLayoutParams = (RelativeLayout.LayoutParams) insertWhiteBlock.getLayoutParams();
                        // The close button and block layout params are shared across units, so the
                        // previous unit's ALIGN rules are removed before the new placement is
                        // added.
                        closeLayoutParams.removeRule(RelativeLayout.ALIGN_TOP);
                        closeLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                        blockLayoutParams.removeRule(RelativeLayout.ALIGN_TOP);
                        blockLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                        // The unit state from the config suffix picks the placement. State 1
                        // aligns both to the container bottom, with the block 53 dp up. State 2
                        // aligns to the top, with the block 50 dp down. State 3 puts the close
                        // button flush at the top corner and the block 20 dp from the bottom. Any
                        // other state leaves both without ALIGN rules.
                        if (ad.state == 1) {
                            closeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, insertContainer.getId());
                            closeLayoutParams.bottomMargin = dpToPx(activity, 8);
                            closeLayoutParams.rightMargin = dpToPx(activity, 8);
                            blockLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, insertContainer.getId());
                            blockLayoutParams.bottomMargin = dpToPx(activity, 53);
                        } else if (ad.state == 2) {
                            closeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, insertContainer.getId());
                            closeLayoutParams.topMargin = dpToPx(activity, 8);
                            closeLayoutParams.rightMargin = dpToPx(activity, 8);
                            blockLayoutParams.addRule(RelativeLayout.ALIGN_TOP, insertContainer.getId());
                            blockLayoutParams.topMargin = dpToPx(activity, 50);
                        } else if (ad.state == 3) {
                            closeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, insertContainer.getId());
                            closeLayoutParams.topMargin = dpToPx(activity, 0);
                            closeLayoutParams.rightMargin = dpToPx(activity, 0);
                            blockLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, insertContainer.getId());
                            blockLayoutParams.bottomMargin = dpToPx(activity, 20);
                        }
                        insertCloseButton.setLayoutParams(closeLayoutParams);
                        insertWhiteBlock.setLayoutParams(blockLayoutParams);
                    } else {
                        insertCloseButton.setVisibility(View.GONE);
                        insertWhiteBlock.setVisibility(View.GONE);
                    }
                    // The shared overlay is removed before being added again, so it is attached
                    // once per show.
                    HeyGameSdkManager.getInstance().GameAdSdk().removeView(insertView);
                    HeyGameSdkManager.getInstance().GameAdSdk().addView(insertView, insertParams);
                    ad.show();
                } else if (insertAd.isReady()) {
                    insertAd.show();
                } else {
                    notifyInsertResult(0);
                    insertAd.load();
                }
            }
        }, AppConfig.getInstance().insertAdCtrl.value);

    }

    public void showInsertAdOnUi() {
        HeyGameSdkManager.mActivity.runOnUiThread(new InsertAdUiTask(this));
    }

    /**
     * Reports 0 when the switch is off or the rule misses. Otherwise the result comes from
     * showInsertAdNow.
     */
    public void tryShowInsertAd() {
        if (!AppConfig.versionSwitch) {
            notifyInsertResult(0);
            return;
        }
        ControlRule rule = AppConfig.getInstance().insertAdCtrl;
        if (rule.isHit()) {
            showInsertAdNow();
        } else {
            notifyInsertResult(0);
        }
    }

    /**
     * Destroys the standard banner and hides the native banner on the UI thread. hideBannerAd does
     * the same.
     */
    public void closeBannerAd() {
        HeyGameSdkManager.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerAd.destroyAd();
                bannerNativeAd.hide();
            }
        });
    }

    public void hideBannerAd() {
        HeyGameSdkManager.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerAd.destroyAd();
                bannerNativeAd.hide();
            }
        });
    }

    /**
     * Posts SplashAdTask, the same task onStageEnd can post, but only when the switch is on.
     */
    public void refreshBannerAd() {
        if (AppConfig.versionSwitch) {
            activity.runOnUiThread(new SplashAdTask(this));
        }
    }

    public void showAdAt(int x, int y) {
        if (!AppConfig.versionSwitch) {
            return;
        }

        // The screen coordinates pass unchanged to ShowAdAtTask.
        HeyGameSdkManager.mActivity.runOnUiThread(new ShowAdAtTask(this, x, y));
    }

    /**
     * Stores the handler in resultHandler for VideoAdTask to complete. It replaces any handler
     * from an earlier call.
     */
    public void showVideoAd(CompletionHandler handler) {
        resultHandler = handler;
        HeyGameSdkManager.mActivity.runOnUiThread(new VideoAdTask(this));
    }

    public void showVideoAdOnUi() {
        HeyGameSdkManager.mActivity.runOnUiThread(new VideoAdUiTask(this));
    }


    public void tryClickInsertVideo(int level, CompletionHandler<Integer> handler) {
        resultHandler = handler;
        if (AppConfig.versionSwitch) {
            HeyGameSdkManager.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // clickFHShowAd is read as [start, rate1, rate2], with defaults 1, 0 and 100
                    // for missing entries. For example, [3, 50] gives start 3, a 50 rate and video
                    // always chosen once rate1 hits.
                    int[] params = AppConfig.getInstance().getIntArray("clickFHShowAd");
                    int length = params.length;
                    int start = 1;
                    int rate1 = 0;
                    int rate2 = 100;
                    if (length > 0) {
                        start = params[0];
                    }
                    if (length > 1) {
                        rate1 = params[1];
                    }
                    if (length > 2) {
                        rate2 = params[2];
                    }

                    if (level >= start && AdRateUtil.isHit(rate1)) {
                        if (AdRateUtil.isHit(rate2)) {
                            videoAd.load();
                        } else {
                            showInsertVideoAd(resultHandler);
                        }
                    } else {
                        resultHandler.complete(0);
                    }
                }
            });

        } else {
            resultHandler.complete(0);
        }
    }

    /**
     * Posts with the stored activity but builds the SplashAd on hostActivity. The loader shows
     * itself as soon as it loads successfully.
     */
    public void showSplashAd(Activity hostActivity) {
        if (splashLoaded) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                splashLoader = new SplashAd(hostActivity, AdConfig.getString("SPLASH_AD_ID"), HeyGameSDKBaseApplication.isLand);
                splashLoader.listener = new BaseAdController.AdCallback() {
                    @Override
                    public void onLoaded(boolean success, String message) {
                        if (success) {
                            splashLoader.show();
                        }
                    }

                    @Override
                    public void onShown(boolean success, String message) {
                        if (success) {
                            // A successful show blocks further showSplashAd calls and records the
                            // show in splashAdCtrl.
                            splashLoaded = true;
                            AppConfig.getInstance().splashAdCtrl.markShown();
                        }
                    }

                    @Override
                    public void onStatusChanged(int status) {
                        // Any status change destroys the loader and clears the flag, so the next
                        // showSplashAd call can load again.
                        splashLoader.destroy();
                        splashLoaded = false;
                    }
                };
                splashLoader.load();
            }
        });
    }
    // endregion

    // region 单位换算
    private int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel. For example, 53 dp at density 2.75 gives 145.75 + 0.5,
        // which is 146 px.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    // endregion

    // region 原生广告
    static void setupSplashAd(AdManager manager) {
        // Resets the countdown to its full 5 seconds before building a fresh splash overlay.
        manager.progressFraction = 1.0f;
        manager.splashSeconds = SPLASH_COUNTDOWN_S;

        manager.splashView = (ViewGroup) LayoutInflater.from(manager.activity).inflate(ResourceUtil.getLayout(manager.activity, "native_templete_splash_ad"), null);
        manager.skipText = manager.splashView.findViewById(ResourceUtil.getId(manager.activity, "splash_out"));
        // The skip label stays hidden until startCountdown shows it.
        manager.skipText.setVisibility(View.GONE);
        manager.skipText.setOnClickListener(new SkipClickListener(manager));
        ViewGroup container = manager.splashView.findViewById(ResourceUtil.getId(manager.activity, "template_container"));
        manager.splashParams = new WindowManager.LayoutParams();
        manager.splashParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        manager.splashParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        manager.splashParams.gravity = Gravity.CENTER;
        manager.splashParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            manager.splashParams.layoutInDisplayCutoutMode
                    = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        manager.splashParams.format = PixelFormat.TRANSLUCENT;
        WindowManager windowManager = (WindowManager) manager.activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        float density = metrics.density;
        // The ad is sized in dp from the screen. For example, 1080 x 2400 px at density 2.75 gives
        // 392 x 872 dp. In landscape only the width is set.
        int height = (int) (screenHeight / density);
        String splashId = AdConfig.getString("NATIVE_TEMPLATE_SPLASH_AD_ID");
        manager.splashAd = new NativeTemplateAd(manager.activity, splashId);
        manager.splashAd.setExpressWidth((int) (screenWidth / density));
        if (!HeyGameSDKBaseApplication.isLand) {
            manager.splashAd.setExpressHeight(height);
        }
        Log.d("splash", "load~");
        manager.splashAd.setup(container, manager.splashParams);
        manager.splashAd.state = 333;
        manager.splashAd.setReloadDelay(-1);
        manager.splashAd.setAutoReload(false);
        manager.splashAd.listener = new SplashAdListener(manager);
        manager.splashAd.load();
    }

    /**
     * Cancels the countdown and destroys the splash ad, nulling both so that a second call does
     * nothing.
     */
    static void releaseSplash(AdManager manager) {
        if (manager.countdownAnimator != null) {
            manager.countdownAnimator.cancel();
            manager.countdownAnimator = null;
        }
        if (manager.splashAd != null) {
            manager.splashAd.destroyAd();
            manager.splashAd = null;
        }
    }

    /**
     * Any running countdown is cancelled before the new one starts, so only one animator drives
     * the label.
     */
    static void startCountdown(AdManager manager) {
        manager.skipText.setVisibility(View.VISIBLE);
        if (manager.countdownAnimator != null) {
            manager.countdownAnimator.cancel();
            manager.countdownAnimator = null;
        }
        manager.countdownAnimator = ValueAnimator.ofFloat(manager.progressFraction, 0f);
        manager.countdownAnimator.setInterpolator(new LinearInterpolator());
        // The duration is scaled by the remaining share. For example, 0.6 of 5 s gives 3000 ms, so
        // a restart covers only the time left.
        manager.countdownAnimator.setDuration((long) (manager.progressFraction * manager.splashSeconds * 1000));
        manager.countdownAnimator.addUpdateListener(new CountdownUpdateListener(manager));
        manager.countdownAnimator.addListener(new CountdownListener(manager));
        manager.countdownAnimator.start();
        // When the app is in the background, the new countdown is paused immediately, and
        // setForeground(true) resumes it.
        if (!manager.foreground.get()) {
            try {
                if (manager.countdownAnimator != null) {
                    manager.countdownAnimator.pause();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    static void updateSkipText(AdManager manager) {
        // Rounded up, so the label never shows 0 before the end. For example, 0.5 of 5 s shows
        // "3s" and 0.01 of 5 s shows "1s".
        int sec = (int) (Math.ceil(manager.progressFraction * manager.splashSeconds));
        manager.skipText.setText("点击跳过 " + sec + "s");
    }

    /**
     * Callers pass 1 when an insert is shown or already showing, 2 for status 3 in
     * showNormalInsertAd, and 0 otherwise.
     */
    void notifyInsertResult(int tag) {
        if (pendingHandler != null) {
            pendingHandler.complete(tag);
        }
    }

    /**
     * The handler is kept after each completion, so later insert results go to the same handler
     * until it is replaced.
     */
    public void setInsertHandler(CompletionHandler<Integer> handler) {
        pendingHandler = handler;
    }
// endregion

}
