/*
 * Checks what the SDK reports to others. This covers role data sent to the server; events sent to
 * AppsFlyer, Facebook and Firebase; share and jump intents; store review; logout notices; and
 * channel config. The game's side is played through PlatformInterface's static fields and
 * DealMessage codes, and what each code does is shown by the assertions that follow it.
 */
package com.google.thirdPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.platform.PlatformInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import xh.overseas.jh.JHSDK;
import xh.overseas.jh.share.JHTwitterShare;
import xh.overseas.sdk.user.XHUserConsole;

public class ChannelTest extends GameTestBase {

    private void setRole(String level) {
        // Fills in the role fields the SDK reads from PlatformInterface; only the level changes
        // between calls.
        PlatformInterface.roleId = "r1";
        PlatformInterface.roleName = "Hero";
        PlatformInterface.areaId = "s1";
        PlatformInterface.areaName = "Server 1";
        PlatformInterface.level = level;
        PlatformInterface.vipLv = "2";
        PlatformInterface.goldBalance = "50";
        PlatformInterface.roleCreateTime = "1700000000";
    }

    @Test
    public void roleIsReportedOnlyAfterLoginAndLevelsOnlyInGame() throws Exception {
        setRole("3");
        initGame();
        // The role message is sent before login, then again after it, and the server records
        // exactly one role creation.
        platform.DealMessage(11, "");
        guestLogin();
        // The level message sent before message 12 does not count as an upgrade. Only the level
        // message after message 12 does, so the upgrade count is exactly 1.
        platform.DealMessage(5, "4");
        platform.DealMessage(11, "");
        waitUntil(() -> server.role("r1") != null);
        platform.DealMessage(12, "");
        setRole("7");
        platform.DealMessage(5, "7");
        waitUntil(() -> server.count("/api/role/upgrade") == 1);

        assertEquals(1, server.count("/api/role/create"));
        JSONObject role = server.role("r1");
        assertEquals("7", role.getString("role_level"));
        assertEquals(PlatformInterface.loginJson.getString("user_id"), role.getString("user_id"));
        // AppsFlyer received level_achieved with the new level, 7.
        assertEquals("7", AppsFlyerLib.getInstance().events.get("level_achieved").get("level"));
    }

    @Test
    public void eventsReachEveryReporter() {
        initGame();
        // Message 24 produces tutorial_completion. Message 1000's JSON with OtherCustomEvents
        // sends its value, boss_killed, as the event name.
        platform.DealMessage(24, "");
        platform.DealMessage(1000, "{\"CustomDataType\":\"OtherCustomEvents\",\"CustomDataValue\":\"boss_killed\"}");
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(activity);
        // Firebase event names carry a "ga4f_" prefix. The test waits for the last event before
        // checking both events with all three reporters.
        waitUntil(() -> firebase.events.containsKey("ga4f_boss_killed"));
        for (String event : new String[]{"tutorial_completion", "boss_killed"}) {
            assertTrue(AppsFlyerLib.getInstance().events.containsKey(event));
            assertTrue(AppEventsLogger.events.containsKey(event));
            assertTrue(firebase.events.containsKey("ga4f_" + event));
        }
    }

    @Test
    public void facebookShareSuccessTellsTheGameAndJumpsOpenTheirPages() {
        initGame();
        platform.DealMessage(1000, "{\"CustomDataType\":\"FBShare\",\"CustomDataValue\":\"https://example.com/event\"}");
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("https://example.com/event", share.getDataString());
        // The share result comes back with request code 64207 and a post_id. The game then
        // receives "onShareSuccess:null".
        platform.onActivityResult(64207, Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));
        assertTrue(PlatformInterface.u3dMessages.contains("onShareSuccess:null"));

        platform.DealMessage(1000, "{\"CustomDataType\":\"FBJump\",\"CustomDataValue\":\"123\"}");
        assertEquals("fb://page/123", shadowOf(activity).getNextStartedActivity().getDataString());
        platform.DealMessage(1000, "{\"CustomDataType\":\"FBJoinGroups\",\"CustomDataValue\":\"https://example.com/group\"}");
        assertEquals("https://example.com/group", shadowOf(activity).getNextStartedActivity().getDataString());
        platform.DealMessage(1000, "{\"CustomDataType\":\"DCJump\",\"CustomDataValue\":\"https://example.com/dc\"}");
        assertEquals("https://example.com/dc", shadowOf(activity).getNextStartedActivity().getDataString());
        JHTwitterShare.getInstance().share(activity, "https://example.com/x");
        assertEquals("https://example.com/x", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void storeReviewSucceeds() {
        initGame();
        ThirdPlatform.RequestStoreReview();
        // Success can only be seen in the log under the xhgoogle tag.
        waitUntil(() -> ShadowLog.getLogsForTag("xhgoogle").stream()
                .anyMatch(log -> log.msg.equals("success: JHGoogleScore")));
    }

    @Test
    public void logoutReportsTheRoleAndTellsTheGame() {
        setRole("3");
        guestLogin();
        JHSDK.getInstance().logout(activity);
        assertEquals(1, PlatformInterface.logoutCount);
        assertFalse(XHUserConsole.getInstance().isLogin());
        // Logout also submits extra data with type 4, which shows up in the log.
        assertTrue(ShadowLog.getLogsForTag("xhgoogle").stream().anyMatch(log -> log.msg.equals("submitExtraData: 4")));
    }

    @Test
    public void logoutBeforeARoleIsLoadedStillTellsTheGame() {
        // With an empty level, logout still tells the game, but no role create or upgrade request
        // is sent.
        setRole("");
        guestLogin();
        platform.DealMessage(12, "");
        JHSDK.getInstance().logout(activity);
        assertEquals(1, PlatformInterface.logoutCount);
        assertEquals(0, server.count("/api/role/create") + server.count("/api/role/upgrade"));
    }

    @Test
    public void channelConfigAndDialogState() {
        // Channel name and game_id are read from config before initGame.
        assertEquals("xh_overseas", JHSDK.getInstance().getChannelName(activity));
        assertEquals("1001", JHSDK.getInstance().getStrForKey(activity, "game_id"));
        initGame();
        // isShowDialog follows whether an SDK dialog is on screen: false before login, true while
        // the login dialog shows, false again after it is dismissed.
        assertFalse(JHSDK.getInstance().isShowDialog());
        platform.login();
        waitUntil(() -> shownDialog() != null);
        assertTrue(JHSDK.getInstance().isShowDialog());
        shownDialog().dismiss();
        assertFalse(JHSDK.getInstance().isShowDialog());
    }
}
