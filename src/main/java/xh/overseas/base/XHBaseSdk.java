/*
 * Declares what an SDK implementation provides to the game: set-up with a result callback, account
 * and payment actions, role reporting, and forwarding of each Activity lifecycle event and system
 * callback.
 */
package xh.overseas.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import xh.overseas.base.bean.XHPayInfo;
import xh.overseas.base.bean.XHRoleData;
import xh.overseas.base.callback.XHResultCallback;

/**
 * What a game calls on the SDK: init, login, pay, role reports, logout, exit and the activity
 * lifecycle.
 */
public interface XHBaseSdk {
    /**
     * Takes the callback that receives the results of later calls; JHChannelSdk calls this before
     * onCreate.
     */
    void init(Activity activity, XHResultCallback xhResultCallback);

    void login(Activity activity);

    void pay(Activity activity, XHPayInfo xhPayInfo);

    /**
     * Takes the base role type so each channel can pass its own subclass, as JHRoleInfo does.
     */
    void submitACHV(XHRoleData xhRoleData);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent results);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results);

    void logout(Activity activity);

    void exitApp(Activity activity);
}
