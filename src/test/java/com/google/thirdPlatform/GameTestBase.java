package com.google.thirdPlatform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.TestStore;
import com.google.platform.PlatformInterface;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.SdkServer;
import xh.overseas.jh.JHSDK;
import xh.overseas.sdk.XHSDK;

/**
 * Plays the game engine: one activity, ThirdPlatform made as the engine makes it, and the
 * stand-in server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected SdkServer server;
    protected Activity activity;
    protected ThirdPlatform platform;

    @Before
    public void startGame() {
        server = SdkServer.start();
        server.reset();
        TestStore.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        platform = new ThirdPlatform();
    }

    /** initWithInstance, then waits for initSuccess. */
    protected void initGame() {
        platform.initWithInstance(activity, null);
        waitUntil(() -> isInit());
    }

    protected boolean isInit() {
        try {
            Field field = ThirdPlatform.class.getDeclaredField("mIsInit");
            field.setAccessible(true);
            return field.getBoolean(platform);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper and waits for background work until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the main looper's clock run, for delayed UI work. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected <T extends View> T view(Dialog dialog, String idName) {
        return dialog.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    protected void click(Dialog dialog, String idName) {
        View view = view(dialog, idName);
        assertTrue(idName + " is not clickable", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(Dialog dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }

    protected void type(Dialog dialog, String idName, String text) {
        ((TextView) view(dialog, idName)).setText(text);
    }

    /** JHSDK drops a login() within 2 s and XHSDK a login result within 3 s, by the real clock. */
    protected static void allowAnotherLogin() {
        try {
            for (Object[] guard : new Object[][]{{JHSDK.getInstance(), "lastLoginTime"},
                    {XHSDK.getInstance(), "lastLoginCallBackTime"}}) {
                Field field = guard[0].getClass().getDeclaredField((String) guard[1]);
                field.setAccessible(true);
                field.setLong(guard[0], 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Init, login() and a guest login from the login dialog; waits until the game has the login. */
    protected void guestLogin() {
        initGame();
        platform.login();
        waitUntil(() -> shownDialog() != null);
        click(shownDialog(), "xh_dialog_login_layout_login_guest_btn");
        waitUntil(() -> PlatformInterface.loginJson != null);
    }
}
