/*
 * Runs one session the way a game would. It starts the SdkServer, sets the game id in sdkCfg,
 * builds an activity and initializes ThirdPlatform. It then logs in as a guest through the login
 * dialog and prints the JSON the game receives. Finally it confirms the exit dialog and prints
 * whether the activity is finishing. It asserts nothing, so results only show in the output.
 */
package com.google.thirdPlatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.google.platform.PlatformInterface;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.SdkServer;

/**
 * The example: plays the game engine's part on Robolectric with the real Application. Run it with
 * the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        SdkServer.start();
        PlatformInterface.sdkCfg.put("XHGameId", "1001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ThirdPlatform platform = new ThirdPlatform();
        platform.initWithInstance(activity, null);
        platform.login();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        tap(ShadowDialog.getLatestDialog(), "xh_dialog_login_layout_login_guest_btn");
        waitFor(() -> PlatformInterface.loginJson != null);
        System.out.println("The game received: " + PlatformInterface.loginJson.toString(2));

        platform.DealMessage(12, "");
        platform.exitGame();
        // Waits until the latest dialog is the exit dialog, recognized by having its confirm
        // button.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(id(activity, "xh_dialog_exit_layout_confirm_btn")) != null);
        tap(ShadowDialog.getLatestDialog(), "xh_dialog_exit_layout_confirm_btn");
        System.out.println("Activity finished: " + activity.isFinishing());
    }

    private static void tap(Dialog dialog, String idName) {
        dialog.findViewById(id(dialog.getContext(), idName)).performClick();
    }

    private static int id(android.content.Context context, String idName) {
        // Looks up ids by name at runtime. getIdentifier returns 0 for an unknown name, and tap
        // then fails on a null view.
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling the main looper plus 20 ms of sleep, about 10 seconds. It
        // returns quietly when time runs out, so the next step is the one that fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
