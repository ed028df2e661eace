/*
 * Declares the aggregate SDK surface a game calls: process-level set-up, activity set-up with a
 * result callback, login, logout, pay, role submission, exit, and forwarding of every lifecycle
 * and system callback.
 */
package xh.overseas.jh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import xh.overseas.jh.base.bean.JHPayInfo;
import xh.overseas.jh.base.bean.JHRoleInfo;
import xh.overseas.jh.callback.JHResultCallback;

/**
 * What the game calls on the aggregate SDK.
 */
public interface JHBaseSdk {
    /**
     * Takes a Context rather than an Activity, so it can run before any screen exists.
     */
    void applicationInit(Context context);

    void init(Activity activity, JHResultCallback callback);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void login(Activity activity);

    void logout(Activity activity);

    void pay(Activity activity, JHPayInfo info);

    /**
     * The role info carries a dataType that selects create, enter-server, level-up or logout.
     */
    void submitRole(JHRoleInfo info);

    void exit(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
