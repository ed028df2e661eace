package com.google.thirdPlatform;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.platform.PlatformInterface;

import java.lang.reflect.Field;
import java.util.Timer;

import xh.overseas.jh.JHSDK;
import xh.overseas.jh.base.constants.JHConstants;
import xh.overseas.sdk.dialog.XHDialogSetHelper;

/**
 * The game's Application for tests. Robolectric keeps static state from one test to the next, so
 * the SDK's singletons and the stand-ins' records are cleared before the real onCreate chain runs,
 * as on a fresh app start.
 */
public class TestGameApplication extends XHApplication {
    private static final String[] SINGLETONS = {
            "xh.overseas.jh.JHSDK", "xh.overseas.jh.channel.JHChannelSdk", "xh.overseas.jh.share.JHFacebookShare",
            "xh.overseas.sdk.XHSDK", "xh.overseas.sdk.user.XHUserConsole", "xh.overseas.sdk.pay.XHGooglePay",
            "xh.overseas.sdk.pay.XHPayConsole", "xh.overseas.sdk.login.XHGoogleLogin",
            "xh.overseas.sdk.login.XHFacebookLogin", "xh.overseas.base.utils.XHSaveDataUtils",
            "xh.overseas.report.AliReport", "xh.overseas.report.AliErrorReport",
            "xh.overseas.report.ReportManager", "xh.overseas.floatview.FloatBox"};

    @Override
    public void onCreate() {
        try {
            // The last run's activation poller would still post to the server.
            Field timer = JHSDK.class.getDeclaredField("timer");
            timer.setAccessible(true);
            Timer oldTimer = (Timer) timer.get(JHSDK.getInstance());
            if (oldTimer != null) {
                oldTimer.cancel();
            }
            for (String name : SINGLETONS) {
                Field field = Class.forName(name).getDeclaredField("mInstance");
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        XHDialogSetHelper.getInstance().getBaseDialogSet().clear();
        JHConstants.game_id = null;
        JHConstants.package_id = null;
        PlatformInterface.loginJson = null;
        PlatformInterface.logoutCount = 0;
        PlatformInterface.u3dMessages.clear();
        PlatformInterface.sdkCfg.put("XHGameId", "1001");
        AppsFlyerLib.getInstance().events.clear();
        AppEventsLogger.events.clear();
        super.onCreate();
    }
}
