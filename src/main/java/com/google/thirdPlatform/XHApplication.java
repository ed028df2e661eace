/*
 * Application subclass of the JH SDK application that installs MultiDex right after the base
 * context is attached. In onCreate it logs and calls the SafeDK DexBridge hook before running the
 * SDK application's own onCreate.
 */
package com.google.thirdPlatform;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import xh.overseas.jh.JHApplication;

public class XHApplication extends JHApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/google/thirdPlatform/XHApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
    }
}
