/*
 * Checks the app's start and SDK init end to end against the local test server: what the
 * Application chain sets up, the loading of game info and translations, a login called before init
 * had ended being run afterwards, a single activation report, and two ways init fails. The server,
 * activity and platform come from GameTestBase. Much of the work finishes on background threads,
 * so waitUntil polls before the asserts that depend on it. Static state such as XHBean outlives a
 * test, so any test that changes it puts it back.
 */
package com.google.thirdPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import xh.overseas.base.bean.XHBean;
import xh.overseas.base.constants.XHConstant;
import xh.overseas.base.utils.XHSaveDataUtils;
import xh.overseas.jh.JHSDK;
import xh.overseas.jh.base.constants.JHConstants;
import xh.overseas.sdk.utils.XHLanguageHelper;

public class StartAndInitTest extends GameTestBase {

    @Test
    public void appStartRunsTheWholeApplicationChain() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof XHApplication);
        // Every SDK request must reach the local test server, and both SDK layers must use the
        // same host.
        assertEquals("http://127.0.0.1:18765", XHConstant.URL_HOST);
        assertEquals(XHConstant.URL_HOST, JHConstants.URL_HOST);
        assertEquals("en", XHBean.language);
        // The AppsFlyer stub keeps the key it was given in init, so this shows that the
        // Application started AppsFlyer.
        assertEquals("standin-af-dev-key", AppsFlyerLib.getInstance().devKey);
        File eventLog = new File(activity.getFilesDir(), "eventlog.dat");
        // Each line of the event log is one JSON log, as LogProducerClient appends them, and the
        // first line is the heartbeat sent at start.
        JSONObject heart = new JSONObject(Files.readAllLines(eventLog.toPath()).get(0));
        assertEquals("sdk_heart", heart.getString("event"));
        // 1001 is the XHGameId that TestGameApplication puts into the SDK config before the real
        // onCreate runs.
        assertEquals("1001", heart.getString("game_id"));
    }

    @Test
    public void initLoadsGameInfoAndTranslationsThenReplaysAnEarlyLogin() throws Exception {
        // The flags come as the strings "0", and init must turn them into false in XHBean.
        server.gameInfo.put("sns_list", List.of(602));
        server.gameInfo.put("is_send_reg_code", "0");
        server.gameInfo.put("is_auto_guest_login", "0");
        server.gameInfo.put("lang_version", "7");
        // A server translation for "sure" that must replace the bundled text once init ends.
        server.languages.put("sure", new JSONObject().put("en", "OK from the server"));

        platform.initWithInstance(activity, null);
        platform.login();
        // The login ran before init had finished, so no dialog shows yet; it appears only once
        // init completes and the login is run again.
        assertNull(shownDialog());
        waitUntil(() -> shownDialog() != null);

        assertTrue(isInit());
        assertEquals(List.of(602), XHBean.snsList);
        assertFalse(XHBean.isSendRegCode);
        assertFalse(XHBean.isAutoGuestLogin);
        // The language version is saved in the background after init, so the test polls for it
        // rather than reading it once.
        waitUntil(() -> "7".equals(XHSaveDataUtils.getInstance().readData("language_version")));
        assertEquals("OK from the server", XHLanguageHelper.getInstance().getString("sure"));
        assertTrue(new File(activity.getFilesDir(), "XH_GAME/xh_language_default.json").exists());
        // A key with no translation comes back as the key itself.
        assertEquals("no_such_text", XHLanguageHelper.getInstance().getString("no_such_text"));
    }

    @Test
    public void activationIsReportedOnce() throws Exception {
        initGame();
        // is_active is saved after the first_up report, and exactly one such report must reach the
        // server.
        waitUntil(() -> XHSaveDataUtils.getInstance().readBooleanData("is_active"));
        assertEquals(1, server.count("/api/user/first_up"));

        // A second onCreate, with activation already saved, must not start the activation timer,
        // so JHSDK's private timer field stays null.
        JHSDK.getInstance().onCreate(activity, null);
        Field timer = JHSDK.class.getDeclaredField("timer");
        timer.setAccessible(true);
        assertNull(timer.get(JHSDK.getInstance()));
    }

    @Test
    public void gameInfoWithoutAKeyFailsInit() {
        // Without xfc_icon the game info is rejected: init fails, logs initFail, and the language
        // list is never requested.
        server.gameInfo.remove("xfc_icon");
        platform.initWithInstance(activity, null);
        waitUntil(() -> ShadowLog.getLogsForTag("xhgoogle").stream().anyMatch(log -> log.msg.startsWith("initFail: ")));
        assertFalse(isInit());
        assertEquals(0, server.count("/api/lang/android"));
    }

    @Test
    public void aRefusedSignIsSentToTheErrorLog() throws Exception {
        String key = XHBean.appKey;
        // The server refuses the sign made with this key; the finally puts the real key back for
        // later tests.
        XHBean.appKey = "not-the-server-key";
        try {
            platform.initWithInstance(activity, null);
            File errorLog = new File(activity.getFilesDir(), "errorlog.dat");
            // The report names the refused call by its full URL after a fixed prefix.
            String event = "接口事件:" + XHConstant.URL_HOST + "/api/game/info";
            waitUntil(() -> errorReport(errorLog, event) != null);
            String report = errorReport(errorLog, event);
            // The report carries the app version and channel, and the request itself sent version
            // code 1.
            assertTrue(report, report.contains("app_version:1.0\nchannel_flag:xh_google\n"));
            assertEquals("1", server.lastRequest("/api/game/info").getString("app_version_code"));
            assertFalse(isInit());
        } finally {
            XHBean.appKey = key;
        }
    }

    /**
     * The error log's report of event, or null. A request that an earlier test left running can be
     * refused under the wrong key too, and be logged first.
     */
    private static String errorReport(File errorLog, String event) {
        // The whole log is read on every call; each line is a JSON object whose content holds the
        // report text, and a missing file or a half-written line gives null so waitUntil tries
        // again.
        try {
            for (String line : Files.readAllLines(errorLog.toPath())) {
                String content = new JSONObject(line).getString("content");
                if (content.contains(event)) {
                    return content;
                }
            }
        } catch (Exception e) {
            // not written yet
        }
        return null;
    }
}
