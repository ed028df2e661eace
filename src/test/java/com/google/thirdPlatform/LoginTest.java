/*
 * Drives the SDK's login flows the way the game engine would, through ThirdPlatform and the SDK's
 * own dialogs, against the local SdkServer, and checks what reaches PlatformInterface. Private
 * helpers register an account through XHEmailConsole, store a session through XHUserConsole, open
 * the login dialog and type into it. Each test then uses waitUntil, which idles the main looper,
 * until a dialog, a toast, a server request count or the login JSON appears. Most tests call
 * initGame first. They also rely on the server, store and activity that the base class's startGame
 * creates fresh before each test.
 */
package com.google.thirdPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.platform.PlatformInterface;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import xh.overseas.base.bean.XHBean;
import xh.overseas.base.bean.XHEmailData;
import xh.overseas.base.bean.XHLoginInfo;
import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.sdk.dialog.XHForceUpdateDialog;
import xh.overseas.sdk.dialog.XHGuestTipsDialog;
import xh.overseas.sdk.dialog.XHLoginDialog;
import xh.overseas.sdk.dialog.XHLoginLoadingDialog;
import xh.overseas.sdk.dialog.XHPasswordForgetDialog;
import xh.overseas.sdk.dialog.XHTipsDialog;
import xh.overseas.sdk.user.XHEmailConsole;
import xh.overseas.sdk.user.XHUserConsole;

public class LoginTest extends GameTestBase {
    private static final String EMAIL = "ann@example.com";

    private String register() {
        return register(EMAIL);
    }

    /** Registers the email with password "pw1" through the SDK's own calls; returns the login reply. */
    private String register(String email) {
        // Both SDK calls answer through the one callback below. The reference carries the reply,
        // or "error " plus the message, from the SDK's thread to the waiting test.
        AtomicReference<String> reply = new AtomicReference<>();
        XHHttpCallback keep = new XHHttpCallback() {
            public void success(String data) {
                reply.set(data);
            }

            public void error(String msg) {
                reply.set("error " + msg);
            }
        };
        // The code has to be sent first, because registerEmail reads it back from server.codes,
        // which the server fills when sendEmail reaches it.
        XHEmailConsole.sendEmail(email, 3, keep);
        waitUntil(() -> reply.get() != null);
        // Cleared so that the second wait sees only the registration reply and not the one left by
        // sendEmail.
        reply.set(null);
        XHEmailConsole.registerEmail(new XHEmailData(email, "pw1", server.codes.get(email)), keep);
        waitUntil(() -> reply.get() != null);
        // On success this is the login JSON that storeSession parses into XHLoginInfo.
        return reply.get();
    }

    /** A session stored as the app stores one after a login; optionally with a token the server refuses. */
    private void storeSession(boolean stale) throws Exception {
        String reply = register();
        if (stale) {
            // Swaps the account's real token in the reply for "stale", so the stored session later
            // presents a token the server does not know.
            reply = reply.replace(server.accountByEmail(EMAIL).getString("token"), "stale");
        }
        // Handing the parsed reply to XHUserConsole as a finished login would leaves a stored
        // session. platform.login() then goes to the loading dialog instead of the login dialog.
        XHUserConsole.getInstance().login(activity, new Gson().fromJson(reply, XHLoginInfo.class));
    }

    private Dialog loginDialog() {
        platform.login();
        // Waits for this dialog type rather than any dialog, so a dialog of another kind that is
        // still showing does not satisfy the wait.
        waitUntil(() -> shownDialog() instanceof XHLoginDialog);
        return shownDialog();
    }

    /**
     * Searches every dialog shown so far, not only the latest, because several can be up at once.
     * Examples are the loading dialog under the guest tips, or the notice beside the force update
     * dialog.
     */
    private Dialog shown(Class<?> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Compares exact classes, so a subclass of type does not match.
            if (d.isShowing() && d.getClass() == type) {
                return d;
            }
        }
        return null;
    }

    private void emailLogin(String email) {
        Dialog dialog = loginDialog();
        type(dialog, "xh_dialog_login_layout_login_email_et", email);
        type(dialog, "xh_dialog_login_layout_login_password_et", "pw1");
        click(dialog, "xh_dialog_login_layout_login_login_btn");
        // Also waiting for the dialog to close keeps later shownDialog calls from returning the
        // login dialog.
        waitUntil(() -> PlatformInterface.loginJson != null && !dialog.isShowing());
    }

    @Test
    public void emailLoginGivesTheGameTheAccountsJsonAndLoadingSwitchLogsItOut() throws Exception {
        initGame();
        register();
        emailLogin(EMAIL);

        JSONObject json = PlatformInterface.loginJson;
        JSONObject account = server.accountByEmail(EMAIL);
        assertEquals(account.getString("user_id"), json.getString("user_id"));
        assertEquals(account.getString("token"), json.getString("token"));
        assertEquals("google", json.getString("channel"));
        assertEquals("xh_google", json.getString("channel_flag"));
        assertEquals(account.getString("user_id"), json.getString("channel_openid"));
        assertFalse(json.getString("time").isEmpty());
        assertFalse(json.getString("sign").isEmpty());
        assertEquals("1001", json.getString("game_id"));

        // The loading dialog that follows an email login has a switch link. Tapping it logs the
        // game out once and reopens the login dialog, where the next click makes a guest login.
        click(shown(XHLoginLoadingDialog.class), "xh_dialog_login_loading_layout_switch_tv");
        assertEquals(1, PlatformInterface.logoutCount);
        click(shownDialog(), "xh_dialog_login_layout_login_guest_btn");
        // Waits on the server's guest account under platform.uid, since the game's loginJson is
        // still the email login at this point.
        waitUntil(() -> server.account(platform.uid).optBoolean("guest"));
        // Two seconds of looper time let the loading dialog's delayed work run. The count staying
        // at 1 shows that the second login sent no further logout, and the game now holds the
        // guest's id.
        idleFor(2000);
        assertEquals(1, PlatformInterface.logoutCount);
        assertEquals(platform.uid, PlatformInterface.loginJson.getString("user_id"));
    }

    @Test
    public void emailLoginRefusesAnEmptyEmailAndToastsTheServersError() throws Exception {
        initGame();
        register();
        Dialog dialog = loginDialog();
        type(dialog, "xh_dialog_login_layout_login_password_et", "pw1");
        click(dialog, "xh_dialog_login_layout_login_login_btn");
        // The empty email is caught in the dialog: there is a toast, and no request reaches
        // /api/user/login.
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("/api/user/login"));

        type(dialog, "xh_dialog_login_layout_login_email_et", EMAIL);
        type(dialog, "xh_dialog_login_layout_login_password_et", "wrong");
        click(dialog, "xh_dialog_login_layout_login_login_btn");
        // A wrong password does reach the server, and the toast shows the server's error text. The
        // dialog stays up with its button enabled for another try.
        waitUntil(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertTrue(view(dialog, "xh_dialog_login_layout_login_login_btn").isEnabled());
        assertNull(PlatformInterface.loginJson);
    }

    @Test
    public void guestLoginIsAutomaticWhenGameInfoSaysSo() throws Exception {
        // gameInfo is what the server returns at init. With is_auto_guest_login set to "1",
        // login() makes a guest login without showing the login dialog.
        server.gameInfo.put("is_auto_guest_login", "1");
        initGame();
        platform.login();
        waitUntil(() -> PlatformInterface.loginJson != null);
        assertNull(shown(XHLoginDialog.class));
        assertEquals(1, server.count("/api/user/login_guest"));
        assertTrue(server.account(PlatformInterface.loginJson.getString("user_id")).getBoolean("guest"));
        assertEquals("guest", XHUserConsole.getInstance().getLoginType());
    }

    @Test
    public void failedAutomaticGuestLoginGivesTheGameLoginFail() {
        server.gameInfo.put("is_auto_guest_login", "1");
        initGame();
        String key = XHBean.appKey;
        // A key the server does not hold makes it refuse the request's signature. The game hears
        // of it only as the logged "loginFail: sign error" line in the xhgoogle tag.
        XHBean.appKey = "not-the-server-key";
        try {
            platform.login();
            waitUntil(() -> ShadowLog.getLogsForTag("xhgoogle").stream()
                    .anyMatch(log -> log.msg.equals("loginFail: sign error")));
        } finally {
            // Restored in finally, because XHBean.appKey is static and later tests share it.
            XHBean.appKey = key;
        }
    }

    @Test
    public void storedSessionLogsInAgainThroughTheLoadingDialog() throws Exception {
        initGame();
        // storeSession(false) leaves a valid token stored, so login() calls /api/user/auto_login
        // and shows the loading dialog with the stored email.
        storeSession(false);
        platform.login();
        waitUntil(() -> shownDialog() instanceof XHLoginLoadingDialog);
        Dialog loading = shownDialog();
        assertEquals(EMAIL, text(loading, "xh_dialog_login_loading_layout_email_tv"));
        assertEquals(1, server.count("/api/user/auto_login"));
        assertNull(shown(XHLoginDialog.class));
        // Until the loading dialog's delay passes, the game has no login yet.
        assertNull(PlatformInterface.loginJson);

        // After 2000 ms of looper time the loading dialog closes and hands the login to the game.
        idleFor(2000);
        assertFalse(loading.isShowing());
        assertEquals(server.accountByEmail(EMAIL).getString("user_id"),
                PlatformInterface.loginJson.getString("user_id"));
    }

    @Test
    public void loadingDialogSwitchLinkOpensLoginInstead() throws Exception {
        initGame();
        storeSession(false);
        platform.login();
        waitUntil(() -> shownDialog() instanceof XHLoginLoadingDialog);
        // Tapping switch before the delay runs out drops the stored login. The game never gets
        // loginJson, the console is logged out, and no logout is reported because the game never
        // had a login.
        click(shownDialog(), "xh_dialog_login_loading_layout_switch_tv");
        assertTrue(shownDialog() instanceof XHLoginDialog);
        idleFor(2000);
        assertNull(PlatformInterface.loginJson);
        assertFalse(XHUserConsole.getInstance().isLogin());
        assertEquals(0, PlatformInterface.logoutCount);
    }

    @Test
    public void refusedStoredTokenShowsTipsWhoseRightButtonOpensLogin() throws Exception {
        initGame();
        storeSession(true);
        platform.login();
        // With the token swapped, auto login is refused and a tips dialog appears instead of the
        // loading dialog.
        waitUntil(() -> shownDialog() instanceof XHTipsDialog);
        Dialog tips = shownDialog();
        assertEquals("Login expired, please log in again", text(tips, "xh_tips_tv"));
        // The right button closes the tips and opens the login dialog. Even after the delay, no
        // login reaches the game.
        click(tips, "xh_right_btn");
        assertFalse(tips.isShowing());
        assertTrue(shownDialog() instanceof XHLoginDialog);
        idleFor(2000);
        assertNull(PlatformInterface.loginJson);
    }

    @Test
    public void guestTipsShowForBindWinUntilIgnored() throws Exception {
        // loginExtras are fields added to the server's login reply. With is_open_bind_win set to
        // "1", a guest login shows the bind tips, and no loading dialog shows while they are up.
        server.loginExtras.put("is_open_bind_win", "1");
        guestLogin();
        waitUntil(() -> shown(XHGuestTipsDialog.class) != null);
        Dialog tips = shown(XHGuestTipsDialog.class);
        assertNull(shown(XHLoginLoadingDialog.class));
        assertEquals("Bind your account to keep it safe", text(tips, "xh_dialog_guest_tips_layout_guest_msg_tv"));
        // Ignore closes the tips. The next guest login from a fresh login dialog goes through the
        // loading dialog with no tips, even though the extra is still set.
        click(tips, "xh_dialog_guest_tips_layout_ignore_btn");
        assertFalse(tips.isShowing());

        Dialog again = new XHLoginDialog(activity);
        again.show();
        click(again, "xh_dialog_login_layout_login_guest_btn");
        waitUntil(() -> shown(XHLoginLoadingDialog.class) != null);
        assertNull(shown(XHGuestTipsDialog.class));
    }

    @Test
    public void noticeAndForceUpdateShowAfterLogin() throws Exception {
        // A notice with "Welcome" plus a forced update: both dialogs are up together after the
        // login.
        server.loginExtras.put("is_open_win", "1");
        server.loginExtras.put("is_update", true);
        server.loginExtras.put("is_force_update", true);
        guestLogin();
        waitUntil(() -> shown(XHTipsDialog.class) != null && shown(XHForceUpdateDialog.class) != null);
        assertEquals("Welcome", text(shown(XHTipsDialog.class), "xh_tips_tv"));
        Dialog update = shown(XHForceUpdateDialog.class);
        assertEquals("A new version is out", text(update, "xh_tips_tv"));
        // The right button opens the update page in a browser but leaves the dialog up, because
        // the update is forced. The left button then finishes the activity.
        click(update, "xh_right_btn");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/update", open.getDataString());
        assertTrue(update.isShowing());
        click(update, "xh_left_btn");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgottenPasswordMailsTheAccountAndReturnsToLogin() throws Exception {
        initGame();
        register();
        // The forget link opens the password dialog. Submitting it with no email toasts and sends
        // nothing to /api/user/found.
        click(loginDialog(), "xh_dialog_login_layout_login_forget_tv");
        Dialog forget = shownDialog();
        assertTrue(forget instanceof XHPasswordForgetDialog);
        click(forget, "xh_dialog_password_forget_layout_forget_submit_btn");
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("/api/user/found"));

        type(forget, "xh_dialog_password_forget_layout_forget_email_et", EMAIL);
        click(forget, "xh_dialog_password_forget_layout_forget_submit_btn");
        // With an email filled in, the submit reaches the server, which marks the account
        // reset_mail, and the dialog gives way to the login dialog.
        waitUntil(() -> shownDialog() instanceof XHLoginDialog);
        assertFalse(forget.isShowing());
        assertTrue(server.accountByEmail(EMAIL).getBoolean("reset_mail"));
    }
}
