/*
 * Holds the ad-control rules and remote config values for the game, and starts the login and
 * config requests. A single instance comes from getInstance. Its constructor fills every rule with
 * defaults. applyControls reads string values from configMap and writes them into those rules and
 * into the static native-ad fields. A missing key makes each rule re-read its own toString. login
 * records the device identity, then starts three requests: login, version and self-defined config.
 * The last two share configHeader as their query source.
 */
package app.ads.vivo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.heygame.data.ConfigHeader;
import com.heygame.data.LoginBody;
import com.heygame.data.LoginHeader;
import com.heygame.data.UrlData;
import com.heygame.data.UserData;
import com.shiny.config.ConfigStore;

import app.ads.rule.ControlRule;
import app.ads.rule.ExitAdRule;
import app.ads.rule.FinishSplashRule;
import app.ads.rule.InsertAdRule;
import app.ads.rule.NativeAdRule;
import app.ads.rule.ShakeRule;
import app.ads.rule.SplashAdRule;
import app.ads.rule.SplashShakeRule;
import app.ads.rule.TimedShowRule;
import app.ads.rule.BannerRule;
import app.ads.log.AdLog;
import app.ads.util.JsonUtil;
import app.ads.util.QueryUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {

    /**
     * Both URLs end in "?", so login only appends the query string built from configHeader.
     */
    private static String versionUrl = ConfigStore.getValue("GAMECENTER_HOST") + "/gamecenter/cfg/version?";
    private static String selfDefUrl = ConfigStore.getValue("GAMECENTER_HOST") + "/gamecenter/cfg/selfdef?";

    /**
     * Set by login to the ANDROID_ID. It falls back to a random UUID when that lookup throws or
     * returns empty, so in that case it differs on every call.
     */
    private static String deviceId;
    /**
     * Both headers are static and built once when the class loads. login sets configHeader.version
     * before any query is built from it.
     */
    private static LoginHeader loginHeader = new LoginHeader(ConfigStore.getValue("HEYGAME_APP_ID"), ConfigStore.getValue("HEYGAME_PLAT_ID"), ConfigStore.getSecretValue("HEYGAME_SECRET"));
    private static ConfigHeader configHeader = new ConfigHeader(ConfigStore.getValue("HEYGAME_APP_ID"), ConfigStore.getValue("HEYGAME_PLAT_ID"));
    static UserData userData = new UserData();
    private String brand;
    private String model;
    /**
     * Set by applyControls from key "nativeIdList", and an empty string when the key is absent.
     */
    public static String nativeIdList = "";
    /**
     * Keeps its current value when "isRandGetNativeId" is absent, because that value is passed as
     * the default.
     */
    public static int randGetNativeId = 0;
    public ControlRule startGameCtrl, finishGameCtrlRuleOne, finishGameCtrlRuleTwo;
    public InsertAdRule insertAdCtrl;
    public TimedShowRule timedShowInsertCtrl;

    public BannerRule bannerShowCtrl, insertShowCtrl;
    public SplashAdRule splashAdCtrl;
    public NativeAdRule nativeAdCtrl;
    public ExitAdRule exitGameAdCtrl;
    public ShakeRule shakeAdCtrl;
    public FinishSplashRule finishGameSplashAdCtrl;
    public SplashShakeRule splashAdShakeCtrl;

    /**
     * Starts false. PlatformAdapter.showExitAd reads it to decide whether the exit ad may be
     * tried.
     */
    public static boolean versionSwitch = false;

    /**
     * The holder class is loaded only on the first call, so the shared instance is created lazily,
     * and the JVM makes that creation thread-safe.
     */
    public static AppConfig getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static final AppConfig instance = new AppConfig();
    }

    /**
     * Every rule gets its default here; only finishGameCtrlRuleTwo is given explicit values (2, 1,
     * 100). applyControls passes these rules' toString as fallbacks, so these defaults apply when
     * a key is missing.
     */
    public AppConfig() {
        brand = Build.BRAND;
        model = Build.MODEL;
        startGameCtrl = new ControlRule();
        finishGameCtrlRuleOne = new ControlRule();
        finishGameCtrlRuleTwo = new ControlRule(2, 1, 100);
        insertAdCtrl = new InsertAdRule();
        timedShowInsertCtrl = new TimedShowRule();
        bannerShowCtrl = new BannerRule();
        insertShowCtrl = new BannerRule();

        splashAdCtrl = new SplashAdRule();

        nativeAdCtrl = new NativeAdRule();
        exitGameAdCtrl = new ExitAdRule();
        shakeAdCtrl = new ShakeRule();
        finishGameSplashAdCtrl = new FinishSplashRule();
        splashAdShakeCtrl = new SplashShakeRule();

    }

    JSONObject cfgJson;
    JSONArray cfgArray;
    Map<String, Object> configMap = new HashMap<>();

    /**
     * The stored value is cast to String and parsed, for example "3" gives 3. A non-String value
     * or a non-numeric string throws instead of returning the default. A null or absent value
     * returns defaultValue.
     */
    public int getInt(String key, int defaultValue) {
        return configMap.get(key) != null ? Integer.parseInt((String) configMap.get(key)) :
                defaultValue;
    }
    /**
     * String.valueOf turns a value of any type into text, so getString works for non-String
     * entries too.
     */
    public String getString(String key, String defaultValue) {
        return configMap.get(key) != null ? String.valueOf(configMap.get(key)) : defaultValue;
    }
    /**
     * Applies configMap values to the rules in place. The native, exit and finish-splash rules are
     * split on "|" here; the others parse their own strings. A bad value is logged, and the
     * following rules still run.
     */
    static void applyControls(AppConfig appConfig) {
        String nativeAdCtrlValue = appConfig.getString("nativeAdCtrl", appConfig.nativeAdCtrl.toString());
        NativeAdRule nativeAdCtrl = appConfig.nativeAdCtrl;
        // split returns a zero-length array only when the text holds nothing but separators, such
        // as "||", so this check skips that case. "50|3|30" sets rate 50, count 3 and interval 30.
        // "50|3" sets rate and count, then throws on parts[2]; the catch logs it, and the first
        // two fields keep their new values.
        if (nativeAdCtrlValue != null && nativeAdCtrlValue.split("\\|").length != 0) {
            try {
                String[] parts = nativeAdCtrlValue.split("\\|");
                nativeAdCtrl.rate = Integer.parseInt(parts[0]);
                nativeAdCtrl.count = Integer.parseInt(parts[1]);
                nativeAdCtrl.interval = Integer.parseInt(parts[2]);
            } catch (Exception e) {
                AdLog.error(e.toString());
            }
        }
        appConfig.insertAdCtrl.parse(appConfig.getString("insertAdCtrl", appConfig.insertAdCtrl.toString()));
        appConfig.startGameCtrl.parse(appConfig.getString("startGameCtrl", appConfig.startGameCtrl.toString()));
        appConfig.finishGameCtrlRuleOne.parse(appConfig.getString("finishGameCtrlRuleOne", appConfig.finishGameCtrlRuleOne.toString()));
        appConfig.finishGameCtrlRuleTwo.parse(appConfig.getString("finishGameCtrlRuleTwo", appConfig.finishGameCtrlRuleTwo.toString()));
        appConfig.splashAdCtrl.parse(appConfig.getString("splashAdCtrl", appConfig.splashAdCtrl.toString()));
        appConfig.bannerShowCtrl.parse(appConfig.getString("bannerShowCtrl", appConfig.bannerShowCtrl.toString()));
        appConfig.insertShowCtrl.parse(appConfig.getString("insertShowCtrl", appConfig.insertShowCtrl.toString()));

        appConfig.timedShowInsertCtrl.parse(appConfig.getString("timedShowInsertCtrl", appConfig.timedShowInsertCtrl.toString()));

        // Only rate and count are read here, from "rate|count". Any further parts are ignored.
        String exitGameAdCtrlValue = appConfig.getString("exitGameAdCtrl", appConfig.exitGameAdCtrl.toString());
        ExitAdRule exitGameAdCtrl = appConfig.exitGameAdCtrl;
        if (exitGameAdCtrlValue != null && exitGameAdCtrlValue.split("\\|").length != 0) {
            try {
                String[] parts = exitGameAdCtrlValue.split("\\|");
                exitGameAdCtrl.rate = Integer.parseInt(parts[0]);
                exitGameAdCtrl.count = Integer.parseInt(parts[1]);
            } catch (Exception e) {
                AdLog.error(e.toString());
            }
        }
        String finishGameSplashAdCtrlValue = appConfig.getString("finishGameSplashAdCtrl", appConfig.finishGameSplashAdCtrl.toString());
        FinishSplashRule finishGameSplashAdCtrl = appConfig.finishGameSplashAdCtrl;
        if (finishGameSplashAdCtrlValue != null && finishGameSplashAdCtrlValue.split("\\|").length != 0) {
            try {
                String[] parts = finishGameSplashAdCtrlValue.split("\\|");
                finishGameSplashAdCtrl.rate = Integer.parseInt(parts[0]);
                finishGameSplashAdCtrl.count = Integer.parseInt(parts[1]);
            } catch (Exception e) {
                AdLog.error(e.toString());
            }
        }
        // The shake rule is read through parseConfig, unlike the parse used by the other rules.
        appConfig.shakeAdCtrl.parseConfig(appConfig.getString("shakeAdCtrl", appConfig.shakeAdCtrl.toString()));
        appConfig.splashAdShakeCtrl.parse(appConfig.getString("splashAdShakeCtrl", appConfig.splashAdShakeCtrl.toString()));


        nativeIdList = appConfig.getString("nativeIdList", "");
        AdLog.info("nativeIdList-" + nativeIdList);
        // A non-empty list overrides the NATIVE_AD_ID store value. An empty one leaves the stored
        // value unchanged.
        if (nativeIdList != null && !nativeIdList.equals(""))
            ConfigStore.setValue("NATIVE_AD_ID", nativeIdList);
        randGetNativeId = appConfig.getInt("isRandGetNativeId", randGetNativeId);
        AdLog.info("isRandGetNativeId-" + randGetNativeId);
    }

    /**
     * Caches the first successful parse per key. Later changes to configMap for that key are not
     * seen. Failed parses are not cached, so they are retried.
     */
    private Map<String, int[]> intArrayCache = new HashMap<>();

    public int[] getIntArray(String key) {
        int[] intArray = intArrayCache.get(key);
        if (intArray != null) {
            return intArray;
        }
        // A missing key gives "", which splits into one empty part. parseInt then throws, and an
        // empty array is returned. "1|2|3" gives {1, 2, 3}.
        String value = getString(key, "");
        try {
            String[] strValues = value.split("\\|");
            int[] res = new int[strValues.length];
            for (int i = 0; i < strValues.length; i++) {
                res[i] = Integer.parseInt(strValues[i]);
            }
            intArrayCache.put(key, res);
            return res;
        } catch (Exception e) {
            AdLog.error(e.toString());
            return new int[0];
        }
    }

    /**
     * Brand and model go into userData wrapped in single quotes, but into LoginBody unquoted. The
     * three requests are started in order, and login returns without waiting for any of them.
     */
    public void login(Context context) {
        userData.brand = "'" + brand + "'";
        userData.model = "'" + model + "'";
        // This must run before either buildQuery call, because both queries carry the version.
        configHeader.version = this.getVersionName(context);
        String id = "";
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }
        // The chosen device ID is logged under tag "c".
        Log.d("c", id + " getDeviceID()");
        deviceId = id;
        UrlData data = new UrlData();
        data.header = loginHeader;
        data.body = new LoginBody("aqman_login", deviceId, brand, model);
        AdLog.info("heygame login:" + JsonUtil.toJson(data));
        new LoginThread(this, data).start();

        // If buildQuery throws, url stays null and VersionThread is still started with null; the
        // same holds for selfDefRequestUrl below.
        String url = null;

        try {
            url = versionUrl + QueryUtils.buildQuery(configHeader);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new VersionThread(this, url).start();


        String selfDefRequestUrl = null;
        try {
            selfDefRequestUrl = selfDefUrl + QueryUtils.buildQuery(configHeader);
        } catch (Exception e) {
            e.printStackTrace();

        }
        new SelfDefThread(this, selfDefRequestUrl).start();

    }

    //获取应用的版本号
    private String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // Returns the installed package's versionName, or "" when the package lookup fails.
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

}
