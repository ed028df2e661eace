/*
 * Exercises the social sign-in buttons of the login dialog. signIn taps a button, takes the
 * activity it started for a result from the Robolectric shadow, checks its action, and feeds a
 * chosen result back through platform.onActivityResult. The X button instead opens a web dialog
 * that is driven through its WebView client. Each test then reads the server's sns_login requests
 * and PlatformInterface.loginJson.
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
import android.webkit.WebView;

import com.google.platform.PlatformInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import xh.overseas.sdk.dialog.XHLoginDialog;

public class SocialLoginTest extends GameTestBase {
    private static final String GOOGLE = "xh_dialog_login_layout_login_google_img";

    private Dialog loginDialog() {
        initGame();
        platform.login();
        waitUntil(() -> shownDialog() instanceof XHLoginDialog);
        return shownDialog();
    }

    /** Taps the button and answers the screen it starts the way the engine forwards results. */
    private void signIn(Dialog dialog, String button, String action, int resultCode, Intent result) {
        click(dialog, button);
        // The next activity the shadow recorded is the one the tap started. Its request code goes
        // back unchanged so the SDK can match the result to its request.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        platform.onActivityResult(started.requestCode, resultCode, result);
    }

    @Test
    public void googleSignInLogsInAndACancelIsSilent() throws Exception {
        Dialog dialog = loginDialog();
        String action = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
        // A cancelled Google sign-in shows no toast, sends nothing, and leaves the button enabled
        // and the dialog up.
        signIn(dialog, GOOGLE, action, Activity.RESULT_CANCELED, null);
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(view(dialog, GOOGLE).isEnabled());
        assertTrue(dialog.isShowing());
        assertEquals(0, server.count("/api/user/sns_login"));

        // The account id becomes the game's channel_openid, and the id token is sent as
        // access_token with sns_type 602.
        Intent account = new Intent().putExtra("id", "g-42").putExtra("idToken", "gtoken");
        signIn(dialog, GOOGLE, action, Activity.RESULT_OK, account);
        waitUntil(() -> PlatformInterface.loginJson != null && !dialog.isShowing());
        assertEquals("g-42", PlatformInterface.loginJson.getString("channel_openid"));
        assertEquals(602, server.lastRequest("/api/user/sns_login").getInt("sns_type"));
        assertEquals("gtoken", server.lastRequest("/api/user/sns_login").getString("access_token"));
    }

    @Test
    public void facebookLoginResultLogsInAndACancelSaysSo() throws Exception {
        Dialog dialog = loginDialog();
        signIn(dialog, "xh_dialog_login_layout_login_facebook_img", "com.facebook.LOGIN", Activity.RESULT_CANCELED, null);
        // Unlike Google's, a Facebook cancel toasts "Cancel".
        assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
        assertTrue(view(dialog, "xh_dialog_login_layout_login_facebook_img").isEnabled());

        // user_id becomes channel_openid, and the server request carries sns_type 603.
        Intent result = new Intent().putExtra("user_id", "fb-7").putExtra("token", "fbtoken");
        signIn(dialog, "xh_dialog_login_layout_login_facebook_img", "com.facebook.LOGIN", Activity.RESULT_OK, result);
        waitUntil(() -> PlatformInterface.loginJson != null && !dialog.isShowing());
        assertEquals("fb-7", PlatformInterface.loginJson.getString("channel_openid"));
        assertEquals(603, server.lastRequest("/api/user/sns_login").getInt("sns_type"));
    }

    @Test
    public void xWebDialogRejectsAForeignTokenAndClosingIsACancel() throws Exception {
        Dialog dialog = loginDialog();
        // The X button first asks sns_login_params with sns_type 605, then loads the authorize
        // page with the token pair it received, each of which is 32 hex digits.
        click(dialog, "xh_dialog_login_layout_login_twitter_img");
        waitUntil(() -> shownDialog() != dialog);
        Dialog web = shownDialog();
        WebView page = view(web, "xh_web_view");
        String authorize = shadowOf(page).getLastLoadedUrl();
        assertTrue(authorize, authorize.matches("https://api\\.twitter\\.com/oauth/authorize\\?oauth_token=[0-9a-f]{32}"
                + "&oauth_token_secret=[0-9a-f]{32}&oauth_callback_confirmed=true"));
        assertEquals(605, server.lastRequest("/api/user/sns_login_params").getInt("sns_type"));

        // A callback whose oauth_token is not the one issued is taken over by the client and
        // loaded as it is, and the dialog stays up without a login.
        String foreign = "http://127.0.0.1/x/callback?oauth_token=someone-else&oauth_verifier=v1";
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, foreign));
        assertEquals(foreign, shadowOf(page).getLastLoadedUrl());
        assertTrue(web.isShowing());

        // Closing the web dialog counts as a cancel: no toast, no sns_login, no login, and the
        // button is enabled again.
        click(web, "xh_web_close_iv");
        assertFalse(web.isShowing());
        assertTrue(view(dialog, "xh_dialog_login_layout_login_twitter_img").isEnabled());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(0, server.count("/api/user/sns_login"));
        assertNull(PlatformInterface.loginJson);
    }
}
