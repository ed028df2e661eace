/*
 * Drives the SDK's user centre from end to end on Robolectric, acting as the game would. Each test
 * logs in by email or as a guest, opens the centre, and taps its views by resource id name. It
 * then checks both the server's account record and the user info the SDK stores. Google and
 * Facebook sign-in results are fed back through platform.onActivityResult with hand-built Intents.
 * Asynchronous steps are followed by waitUntil, so the assertions after them run only once the
 * server round trip has reached the UI.
 */
package com.google.thirdPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.platform.PlatformInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xh.overseas.jh.JHSDK;
import xh.overseas.sdk.dialog.XHLoginDialog;
import xh.overseas.sdk.dialog.XHLoginLoadingDialog;
import xh.overseas.sdk.dialog.XHUserCenterDialog;
import xh.overseas.sdk.user.XHUserConsole;

public class AccountCentreTest extends GameTestBase {
    /**
     * Used for registrations and binds; the test server keys its verification codes and its
     * accounts by this address.
     */
    private static final String EMAIL = "anna@example.com";

    /** Registers EMAIL (no code asked) from the login dialog; returns the user id. */
    private String emailLogin() throws Exception {
        server.gameInfo.put("is_send_reg_code", "0");
        initGame();
        platform.login();
        waitUntil(() -> shownDialog() != null);
        // The register link on the login dialog opens the register dialog, which shownDialog
        // returns on the next line.
        click(shownDialog(), "xh_dialog_login_layout_login_register_tv");
        Dialog register = shownDialog();
        type(register, "xh_dialog_email_register_layout_email_et", EMAIL);
        type(register, "xh_dialog_email_register_layout_password_et", "pass1");
        // The agreement box is ticked before submitting, as a user would have to do.
        click(register, "xh_dialog_email_register_layout_agree_img");
        click(register, "xh_dialog_email_register_layout_privacy_submit_btn");
        // Waits for two things: the game has its login JSON, and the register dialog has closed.
        // This way later shownDialog calls do not find the register dialog again.
        waitUntil(() -> PlatformInterface.loginJson != null && !register.isShowing());
        return PlatformInterface.loginJson.getString("user_id");
    }

    /** Guest login, then lets XHLoginLoadingDialog finish; returns the user id. */
    private String guestUserId() throws Exception {
        guestLogin();
        // The loading dialog shows after a guest login. Idling 2000 ms of looper time lets it
        // dismiss itself, and assertNull then shows no dialog is left to get in openCentre's way.
        waitUntil(() -> shownDialog() instanceof XHLoginLoadingDialog);
        idleFor(2000);
        assertNull(shownDialog());
        return PlatformInterface.loginJson.getString("user_id");
    }

    private Dialog openCentre() {
        // Game message 13 opens the user centre, which the assertion below checks.
        platform.DealMessage(13, "");
        Dialog centre = shownDialog();
        assertTrue(centre instanceof XHUserCenterDialog);
        return centre;
    }

    private static List<Integer> storedSns() {
        // The sns types the SDK keeps for the logged-in user, for example 602 once Google is
        // bound.
        return XHUserConsole.getInstance().getUserInfo().getSns_list();
    }

    /** Binds from the row with the sign-in result, then taps the row again and confirms the unbind. */
    private void bindThenUnbind(Dialog centre, String row, int requestCode, Intent result, int sns, String uid) {
        click(centre, row);
        // Tapping the row must have started a sign-in activity for a result with the expected
        // request code. The next line feeds back a successful result as that activity would.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        platform.onActivityResult(requestCode, Activity.RESULT_OK, result);
        // First waits for the SDK's stored list, then checks that the server record has the sns
        // type as a string key, for example "602".
        waitUntil(() -> storedSns().contains(sns));
        assertTrue(server.account(uid).optJSONObject("sns").has(String.valueOf(sns)));

        // Tapping a row that is already bound asks to unbind instead of starting a new sign-in.
        click(centre, row);
        Dialog ask = shownDialog();
        assertTrue(text(ask, "xh_tips_tv").startsWith("Unbind your"));
        click(ask, "xh_right_btn");
        waitUntil(() -> !storedSns().contains(sns));
        assertFalse(server.account(uid).optJSONObject("sns").has(String.valueOf(sns)));
    }

    @Test
    public void centreShowsEmailAndBindsThenUnbindsGoogleAndFacebook() throws Exception {
        String uid = emailLogin();
        Dialog centre = openCentre();
        assertEquals(EMAIL, text(centre, "xh_user_email_tv"));

        // 9001 and 602 are the values of XHGoogleLogin's RC_SIGN_IN and SNS_GOOGLE. The extras
        // "id" and "idToken" stand in for the account that sign-in returns.
        bindThenUnbind(centre, "xh_user_google_layout", 9001,
                new Intent().putExtra("id", "g-7").putExtra("idToken", "gt"), 602, uid);
        // The bind request carries the Google account id as openid.
        assertEquals("g-7", server.lastRequest("/api/bind/sns").getString("openid"));
        // Facebook goes through the same round trip, with request code 64206 and sns type 603.
        bindThenUnbind(centre, "xh_user_facebook_layout", 64206,
                new Intent().putExtra("user_id", "fb-7").putExtra("token", "ft"), 603, uid);
    }

    @Test
    public void emailBindFromCentre() throws Exception {
        String uid = guestUserId();
        Dialog centre = openCentre();
        // For a guest with no email, the email row opens the bind dialog, and the centre closes
        // while it is open.
        click(centre, "xh_user_email_layout");
        Dialog bind = shownDialog();
        assertFalse(centre.isShowing());

        type(bind, "xh_dialog_email_bind_layout_bind_email_et", EMAIL);
        click(bind, "xh_dialog_email_bind_layout_bind_send_btn");
        waitUntil(() -> server.codes.containsKey(EMAIL));
        type(bind, "xh_dialog_email_bind_layout_bind_password_et", "pass1");
        // A wrong code first: the server refuses it, a toast appears, and the dialog stays open
        // for another try.
        type(bind, "xh_dialog_email_bind_layout_bind_code_et", "wrong");
        click(bind, "xh_dialog_email_bind_layout_bind_submit_btn");
        waitUntil(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(bind.isShowing());

        type(bind, "xh_dialog_email_bind_layout_bind_code_et", server.codes.get(EMAIL));
        click(bind, "xh_dialog_email_bind_layout_bind_submit_btn");
        waitUntil(() -> !bind.isShowing());
        assertEquals(EMAIL, server.account(uid).getString("email"));
        assertEquals(EMAIL, XHUserConsole.getInstance().getUserInfo().getEmail());
        // The centre, which was closed during the bind, shows the new email afterwards, so it
        // reads the updated user info.
        assertEquals(EMAIL, text(centre, "xh_user_email_tv"));
    }

    @Test
    public void showBindEmailAnswersTrueAfterABind() throws Exception {
        guestUserId();
        List<Boolean> answers = new ArrayList<>();
        JHSDK.getInstance().showBindEmail(activity, answers::add);
        Dialog bind = shownDialog();
        // Submitting with no email is stopped on the device: a toast appears and no bind request
        // reaches the server.
        click(bind, "xh_dialog_email_bind_layout_bind_submit_btn");
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("/api/bind/email"));

        type(bind, "xh_dialog_email_bind_layout_bind_email_et", EMAIL);
        click(bind, "xh_dialog_email_bind_layout_bind_send_btn");
        waitUntil(() -> server.codes.containsKey(EMAIL));
        type(bind, "xh_dialog_email_bind_layout_bind_code_et", server.codes.get(EMAIL));
        type(bind, "xh_dialog_email_bind_layout_bind_password_et", "pass1");
        click(bind, "xh_dialog_email_bind_layout_bind_submit_btn");
        waitUntil(() -> !answers.isEmpty());
        // The callback is answered exactly once, with true.
        assertEquals(List.of(true), answers);
    }

    @Test
    public void showBindEmailAnswersFalseWhenClosedWithoutABind() throws Exception {
        guestUserId();
        List<Boolean> answers = new ArrayList<>();
        JHSDK.getInstance().showBindEmail(activity, answers::add);
        click(shownDialog(), "xh_dialog_email_bind_layout_bind_close_iv");
        // Closing the dialog answers false straight away, so no waitUntil is needed.
        assertEquals(List.of(false), answers);
    }

    @Test
    public void passwordChange() throws Exception {
        emailLogin();
        // For an email account, the same email row opens the password change dialog instead of the
        // bind dialog.
        click(openCentre(), "xh_user_email_layout");
        Dialog alter = shownDialog();
        type(alter, "xh_dialog_password_alter_layout_password_old_et", "nope");
        type(alter, "xh_dialog_password_alter_layout_password_new_et", "pass2");
        click(alter, "xh_dialog_password_alter_layout_passowrd_submit_btn");
        waitUntil(() -> "Wrong old password".equals(ShadowToast.getTextOfLatestToast()));
        // After the wrong old password, the server still holds the first password.
        assertEquals("pass1", server.accountByEmail(EMAIL).getString("password"));

        type(alter, "xh_dialog_password_alter_layout_password_old_et", "pass1");
        click(alter, "xh_dialog_password_alter_layout_passowrd_submit_btn");
        waitUntil(() -> !alter.isShowing());
        assertEquals("pass2", server.accountByEmail(EMAIL).getString("password"));
    }

    @Test
    public void deleteAccountNeedsThePhraseThenRemovesTheAccountAndLogsOut() throws Exception {
        String uid = guestUserId();
        click(openCentre(), "xh_user_destroy_layout");
        Dialog destroy = shownDialog();
        // Any text other than the exact phrase is refused on the device, before a cancel request
        // is sent.
        type(destroy, "xh_dialog_destroy_layout_content_et", "delete");
        click(destroy, "xh_dialog_destroy_layout_confirm_btn");
        assertEquals("The text you typed does not match", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("/api/user/account_cancel"));

        type(destroy, "xh_dialog_destroy_layout_content_et", "Delete account");
        click(destroy, "xh_dialog_destroy_layout_confirm_btn");
        // After the exact phrase, the game is told of one logout, the server account is gone, and
        // the stored user info is cleared.
        waitUntil(() -> PlatformInterface.logoutCount == 1);
        assertNull(server.account(uid));
        assertNull(XHUserConsole.getInstance().getUserInfo());
        assertFalse(destroy.isShowing());
    }

    @Test
    public void centreBeforeLoginClosesAndLeavesTheLoginDialog() {
        initGame();
        platform.DealMessage(13, "");
        // Sending the centre message before login leaves only the login dialog open.
        // getShownDialogs also lists dismissed dialogs, so only the ones still showing are
        // counted.
        idleFor(100);
        List<Dialog> open = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                open.add(d);
            }
        }
        assertEquals(1, open.size());
        assertTrue(open.get(0) instanceof XHLoginDialog);
    }

    @Test
    public void switchAccountLogsOutAndTheNextLoginShowsTheLoginDialog() throws Exception {
        guestUserId();
        assertEquals("guest", XHUserConsole.getInstance().getLoginType());
        click(openCentre(), "xh_dialog_user_center_layout_user_switch_btn");
        assertEquals(1, PlatformInterface.logoutCount);
        // The switch button logs out: the login type goes from "guest" to an empty string, and the
        // game gets one logout.
        assertEquals("", XHUserConsole.getInstance().getLoginType());
        assertFalse(XHUserConsole.getInstance().isLogin());

        allowAnotherLogin();
        platform.login();
        waitUntil(() -> shownDialog() instanceof XHLoginDialog);
    }

    @Test
    public void floatBoxShowsAfterLoginOpensTheCentreAndHidesOnLogout() throws Exception {
        // With is_show_float set to "1", a floating box is added to the activity's content view
        // after login, becoming its only child.
        server.gameInfo.put("is_show_float", "1");
        guestUserId();
        ViewGroup content = activity.findViewById(android.R.id.content);
        waitUntil(() -> content.getChildCount() == 1);
        View box = content.getChildAt(0);
        assertEquals(View.VISIBLE, box.getVisibility());

        box.performClick();
        Dialog centre = shownDialog();
        assertTrue(centre instanceof XHUserCenterDialog);
        click(centre, "xh_dialog_user_center_layout_user_switch_btn");
        // Switching account from the centre the box opened hides the box again.
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void exitConfirmFinishesTheActivityCancelKeepsIt() {
        initGame();
        platform.exitGame();
        // Cancel dismisses the exit dialog and the activity keeps running; only confirm finishes
        // it.
        click(shownDialog(), "xh_dialog_exit_layout_cancel_btn");
        assertNull(shownDialog());
        assertFalse(activity.isFinishing());

        platform.exitGame();
        click(shownDialog(), "xh_dialog_exit_layout_confirm_btn");
        assertTrue(activity.isFinishing());
    }
}
