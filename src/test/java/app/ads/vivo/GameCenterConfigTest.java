/*
 * Tests the game-center config threads against a local server that serves a JSON file copied into
 * a temp directory. The server starts once per class. Before each test the copy is restored from
 * the shipped file, and edit rewrites one top-level key of it within a test. Each thread is driven
 * by run, which starts it, waits up to five seconds and fails if it is still alive. The static
 * AppConfig.versionSwitch is shared across tests, so it is cleared after each one.
 */
package app.ads.vivo;

import static org.junit.Assert.*;

import com.heygame.data.ConfigHeader;
import com.heygame.data.LoginBody;
import com.heygame.data.LoginHeader;
import com.heygame.data.UrlData;

import gamecenter.GameCenterServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import app.ads.util.QueryUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameCenterConfigTest {
    /**
     * Tests never write this shipped file; edit and resetData only touch the temp copy held in
     * data.
     */
    private static final Path SHIPPED = Paths.get("stubs/gamecenter/gamecenter.json");
    private static Path data;
    private static GameCenterServer server;
    private static String cfgUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("gamecenter").resolve("gamecenter.json");
        Files.copy(SHIPPED, data);
        // Port 0 lets the server take a free port, and cfgUrl is then built from getPort so
        // requests reach it.
        server = GameCenterServer.start(0, data.toFile());
        cfgUrl = "http://127.0.0.1:" + server.getPort() + "/gamecenter/cfg/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetData() throws Exception {
        // REPLACE_EXISTING is needed because the copy already exists after startServer; without it
        // Files.copy throws FileAlreadyExistsException.
        Files.copy(SHIPPED, data, StandardCopyOption.REPLACE_EXISTING);
    }

    @After
    public void resetVersionSwitch() {
        // Without this reset, a switch turned on by one test would carry into the next.
        AppConfig.versionSwitch = false;
    }

    private static void edit(String key, Object value) throws Exception {
        // Reads the whole copy as UTF-8, puts the key (replacing any old value) and writes it
        // back; for example edit("switchOn", new JSONArray()) leaves every other key as it was.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(data), "UTF-8"));
        Files.write(data, json.put(key, value).toString().getBytes("UTF-8"));
    }

    private static void run(Thread thread) throws Exception {
        thread.start();
        // join(5000) returns after the timeout even if the thread is still running, so the assert
        // turns a hung thread into a failure rather than checking half-applied results.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    private static AppConfig selfDef() throws Exception {
        AppConfig cfg = new AppConfig();
        run(new SelfDefThread(cfg, cfgUrl + "selfdef"));
        return cfg;
    }

    @Test
    public void loginPostsHeaderAndBody() throws Exception {
        String host = System.getProperty("GAMECENTER_HOST");
        // The property is pointed at the local server only around the login call and restored in
        // finally, cleared if it was unset before, so later tests see the value they started with.
        System.setProperty("GAMECENTER_HOST", "http://127.0.0.1:" + server.getPort());
        try {
            UrlData urlData = new UrlData();
            urlData.header = new LoginHeader("1001", "7", "s3");
            urlData.body = new LoginBody("aqman_login", "dev-1", "b", "m");
            run(new LoginThread(AppConfig.getInstance(), urlData));
        } finally {
            if (host == null) {
                System.clearProperty("GAMECENTER_HOST");
            } else {
                System.setProperty("GAMECENTER_HOST", host);
            }
        }
        // Exactly one recorded login shows the thread posted once; the recorded JSON is then
        // checked for the header and body fields set above.
        assertEquals(1, server.getLogins().size());
        JSONObject login = new JSONObject(server.getLogins().get(0));
        assertEquals("1001", login.getJSONObject("header").getString("appId"));
        assertEquals("s3", login.getJSONObject("header").getString("secret"));
        assertEquals("dev-1", login.getJSONObject("body").getString("deviceId"));
    }

    @Test
    public void versionSwitchTurnsOnAndOff() throws Exception {
        ConfigHeader header = new ConfigHeader("1001", "7");
        header.version = "1.0.0";
        // The query string is built from the header's fields; the shipped config turns the switch
        // on, and after switchOn is replaced with an empty array the same request turns it off.
        String url = cfgUrl + "version?" + QueryUtils.buildQuery(header);
        run(new VersionThread(AppConfig.getInstance(), url));
        assertTrue(AppConfig.versionSwitch);
        edit("switchOn", new JSONArray());
        run(new VersionThread(AppConfig.getInstance(), url));
        assertFalse(AppConfig.versionSwitch);
    }

    @Test
    public void selfDefConfigSetsRules() throws Exception {
        AppConfig cfg = selfDef();
        assertEquals(100, cfg.insertAdCtrl.rate);
        assertEquals(500, cfg.insertAdCtrl.value);
        assertEquals(2, cfg.startGameCtrl.start);
        assertEquals(2, cfg.startGameCtrl.interval);
        assertEquals(60, cfg.startGameCtrl.rate);
        assertEquals(30, cfg.nativeAdCtrl.interval);
        assertArrayEquals(new int[] {2, 50, 70}, cfg.getIntArray("clickFHShowAd"));
        // A JSON number is kept as a String, which getInt needs.
        assertEquals("0", cfg.configMap.get("isRandGetNativeId"));
    }

    /** A missing key re-parses the rule's toString, which must give back the same values. */
    @Test
    public void missingKeysKeepCurrentRules() throws Exception {
        // The edited selfDef holds only exitGameAdCtrl, so every other rule takes the missing-key
        // path; the rules are preset to non-default values first so that a fallback to defaults
        // would change the string.
        edit("selfDef", new JSONObject().put("exitGameAdCtrl", "8|3"));
        AppConfig cfg = new AppConfig();
        cfg.insertAdCtrl.parse("40|300");
        cfg.startGameCtrl.parse("3|2|40|60");
        cfg.timedShowInsertCtrl.parse("30|2|90");
        cfg.splashAdCtrl.parse("20|1");
        cfg.bannerShowCtrl.parse("10|4");
        cfg.shakeAdCtrl.parseConfig("5|6");
        cfg.splashAdShakeCtrl.parse("7|8");
        cfg.nativeAdCtrl.count = 7;
        cfg.finishGameSplashAdCtrl.count = 9;
        // finishGameCtrlRuleTwo was not preset and shows "2|1|100|0"; the counts set on
        // nativeAdCtrl and finishGameSplashAdCtrl appear as the middle part, e.g. count 7 gives
        // "0|7|60".
        String rules = "[40|300, 3|2|40|60, 2|1|100|0, 30|2|90, 20|1, 10|4, 5|6, 7|8, 0|7|60, 0|9|1]";
        assertEquals(rules, rules(cfg));
        run(new SelfDefThread(cfg, cfgUrl + "selfdef"));
        assertEquals(rules, rules(cfg));
        assertEquals("8|3", cfg.exitGameAdCtrl.toString());
    }

    private static String rules(AppConfig cfg) {
        return Arrays.asList(cfg.insertAdCtrl, cfg.startGameCtrl, cfg.finishGameCtrlRuleTwo,
                cfg.timedShowInsertCtrl, cfg.splashAdCtrl, cfg.bannerShowCtrl, cfg.shakeAdCtrl,
                cfg.splashAdShakeCtrl, cfg.nativeAdCtrl, cfg.finishGameSplashAdCtrl).toString();
    }

    /** Parts up to a short or bad one are set, the rest keep their values, later rules still apply. */
    @Test
    public void malformedValuesKeepWhatFailsToParse() throws Exception {
        // Expected results: "30|2" sets two parts and nativeAdCtrl keeps 60 as its third; "5|x|70"
        // sets only 5, stopping at x; the extra 9 in "20|1|9" is ignored; and "3|x" yields an
        // empty array.
        edit("selfDef", new JSONObject().put("nativeAdCtrl", "30|2").put("startGameCtrl", "5|x|70")
                .put("exitGameAdCtrl", "20|1|9").put("clickFHShowAd", "3|x"));
        AppConfig cfg = selfDef();
        assertEquals("30|2|60", cfg.nativeAdCtrl.toString());
        assertEquals("5|1|0|0", cfg.startGameCtrl.toString());
        assertEquals("20|1", cfg.exitGameAdCtrl.toString());
        assertEquals(0, cfg.getIntArray("clickFHShowAd").length);
    }

    @Test
    public void nullUrlEndsThreadsWithoutChanges() throws Exception {
        // The switch is set true first so that an unwanted reset by a null-URL thread would show;
        // the @After method clears it afterwards.
        AppConfig.versionSwitch = true;
        AppConfig cfg = new AppConfig();
        run(new VersionThread(cfg, null));
        run(new SelfDefThread(cfg, null));
        assertTrue(AppConfig.versionSwitch);
        assertNull(cfg.cfgJson);
    }
}
