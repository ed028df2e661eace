/*
 * Covers email registration opened from the login dialog's register link: the send-code button and
 * its countdown, the agreement checkbox and link, and the registration that logs the game in.
 * emailDialog runs init, opens the login dialog and taps register. background and drawable compare
 * the checkbox's drawable resource ids, and touch sends a down and an up event so the agreement
 * text sees either a tap or a swipe.
 */
package com.google.thirdPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.platform.PlatformInterface;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import xh.overseas.base.bean.XHBean;
import xh.overseas.base.constants.XHConstant;
import xh.overseas.sdk.dialog.XHAgreeDialog;
import xh.overseas.sdk.dialog.XHEmailDialog;

public class RegisterTest extends GameTestBase {
    private static final String SEND = "xh_dialog_email_register_layout_send_btn";

    private Dialog emailDialog() {
        initGame();
        platform.login();
        waitUntil(() -> shownDialog() != null);
        click(shownDialog(), "xh_dialog_login_layout_login_register_tv");
        assertTrue(shownDialog() instanceof XHEmailDialog);
        return shownDialog();
    }

    private int background(Dialog dialog) {
        // The resource id the checkbox background was created from tells the checked icon from the
        // unchecked one.
        return shadowOf(view(dialog, "xh_dialog_email_register_layout_agree_img").getBackground()).getCreatedFromResId();
    }

    private int drawable(String name) {
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    /** A finger down at (downX, downY) lifted on the link at (x, y). */
    private void touch(TextView tv, float downX, float downY, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Up comes 50 ms after down, at (x, y). When the down point differs from the up point, the
        // gesture is a swipe rather than a tap.
        tv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, downX, downY, 0));
        tv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerSendsCodeNeedsAgreementAndLogsInWithTheFloat() throws Exception {
        // With is_show_float set to "1", the activity's content view gains one child after the
        // login, which the final wait checks.
        server.gameInfo.put("is_show_float", "1");
        Dialog dialog = emailDialog();
        type(dialog, "xh_dialog_email_register_layout_email_et", "new@example.com");
        click(dialog, SEND);
        // While counting down, the send button shows the remaining seconds as its text and stays
        // disabled.
        waitUntil(() -> text(dialog, SEND).matches("\\d+"));
        assertFalse(view(dialog, SEND).isEnabled());
        waitUntil(() -> server.codes.containsKey("new@example.com"));

        type(dialog, "xh_dialog_email_register_layout_password_et", "pw1");
        type(dialog, "xh_dialog_email_register_layout_code_et", server.codes.get("new@example.com"));
        // Submitting before the box is ticked toasts and sends no /api/user/reg.
        click(dialog, "xh_dialog_email_register_layout_privacy_submit_btn");
        assertEquals("Please agree to the User Agreement and Privacy Policy", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("/api/user/reg"));

        assertEquals(drawable("xh_select_false_icon"), background(dialog));
        // Each click toggles the box: checked, then unchecked, then checked again for the real
        // submit.
        click(dialog, "xh_dialog_email_register_layout_agree_img");
        assertEquals(drawable("xh_select_true_icon"), background(dialog));
        click(dialog, "xh_dialog_email_register_layout_agree_img");
        assertEquals(drawable("xh_select_false_icon"), background(dialog));
        click(dialog, "xh_dialog_email_register_layout_agree_img");

        click(dialog, "xh_dialog_email_register_layout_privacy_submit_btn");
        waitUntil(() -> PlatformInterface.loginJson != null && !dialog.isShowing());
        assertEquals(server.accountByEmail("new@example.com").getString("user_id"),
                PlatformInterface.loginJson.getString("user_id"));
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
        ViewGroup content = activity.findViewById(android.R.id.content);
        waitUntil(() -> content.getChildCount() == 1);
    }

    @Test
    public void agreementLinkTapOpensItsPageButASwipeDoesNot() throws Exception {
        Dialog dialog = emailDialog();
        TextView tv = view(dialog, "xh_dialog_email_register_layout_agree_tv");
        Layout layout = tv.getLayout();
        // The link that ends the sentence: Robolectric's plain text layout maps taps past the start to the end.
        int offset = tv.getText().toString().indexOf("Privacy Policy") + 2;
        // x is the glyph's position plus padding, and y is the middle of its line, both in view
        // coordinates as touch events use.
        float x = layout.getPrimaryHorizontal(offset) + tv.getTotalPaddingLeft();
        int line = layout.getLineForOffset(offset);
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + tv.getTotalPaddingTop();

        // A horizontal and a vertical drag of 60 px, each ending on the link, leave the register
        // dialog on top.
        touch(tv, x - 60, y, x, y);
        touch(tv, x, y - 60, x, y);
        assertSame(dialog, shownDialog());

        // A tap in place opens the agreement dialog, whose WebView loads the privacy page with the
        // game id, language and area tag.
        touch(tv, x, y, x, y);
        assertTrue(shownDialog() instanceof XHAgreeDialog);
        WebView web = view(shownDialog(), "xh_web_view");
        assertEquals(XHConstant.URL_HOST + "/article/yszc?game_id=1001&language=" + XHBean.language + "&area_tag="
                + XHBean.areaTag, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void failedCodeRequestRestartsTheCountdownFrom59() throws Exception {
        Dialog dialog = emailDialog();
        type(dialog, "xh_dialog_email_register_layout_email_et", "new@example.com");
        String host = XHConstant.URL_HOST;
        // A listening socket on a free port that the test never accepts from. Pointing URL_HOST at
        // it makes the code request fail while the countdown has already started.
        try (ServerSocket hold = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            XHConstant.URL_HOST = "http://127.0.0.1:" + hold.getLocalPort();
            click(dialog, SEND);
            waitUntil(() -> text(dialog, SEND).matches("\\d+"));
        } finally {
            // URL_HOST is static and shared with later requests, so it is put back even if the
            // wait throws.
            XHConstant.URL_HOST = host;
        }
        // After the failure the button returns enabled with "Send". A new press starts the count
        // at 59 again, and this time the server gets the code.
        waitUntil(() -> view(dialog, SEND).isEnabled());
        assertEquals("Send", text(dialog, SEND));

        click(dialog, SEND);
        waitUntil(() -> text(dialog, SEND).matches("\\d+"));
        assertEquals("59", text(dialog, SEND));
        waitUntil(() -> server.codes.containsKey("new@example.com"));
    }
}
