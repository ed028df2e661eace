/*
 * Sits between JHSDK and XHSDK: every public call is forwarded to the XHSDK singleton. XHSDK's
 * results come back through a private XHResultCallback, which relays them to the JHChannelCallBack
 * installed by setCallBack. setCallBack must therefore run before onCreate, because onCreate hands
 * that relay to XHSDK.init. Logins are reshaped from XHLoginInfo into JHLoginInfo on the way out.
 */
package xh.overseas.jh.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import xh.overseas.base.bean.XHLoginInfo;
import xh.overseas.base.callback.XHCallBack;
import xh.overseas.base.callback.XHResultCallback;
import xh.overseas.jh.base.bean.JHLoginInfo;
import xh.overseas.jh.base.bean.JHPayInfo;
import xh.overseas.jh.base.bean.JHRoleInfo;
import xh.overseas.sdk.XHSDK;

/**
 * The channel layer: drives XHSDK and hands its results to the JHChannelCallBack set by JHSDK.
 */
public class JHChannelSdk {
    private static JHChannelSdk mInstance;
    /**
     * Every relay method below reads this without a null check, so it must be set before XHSDK
     * reports anything.
     */
    private JHChannelCallBack mCallBack;

    private JHChannelSdk() {
    }

    public static JHChannelSdk getInstance() {
        if (mInstance == null) {
            mInstance = new JHChannelSdk();
        }
        return mInstance;
    }

    public void setCallBack(JHChannelCallBack callBack) {
        mCallBack = callBack;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // init runs first so XHSDK has the result callback before its own onCreate handling
        // starts.
        XHSDK.getInstance().init(activity, xhResultCallback);
        XHSDK.getInstance().onCreate(activity, savedInstanceState);
    }

    public void login(Activity activity) {
        XHSDK.getInstance().login(activity);
    }

    /**
     * Not part of JHBaseSdk; these two pass straight through to XHSDK's bind screens.
     */
    public void showBindDialog(Activity activity) {
        XHSDK.getInstance().showBinding(activity);
    }

    /**
     * isManual and the Boolean result go to XHSDK untouched; this class does not interpret them.
     */
    public void showBindEmail(Activity activity, boolean isManual, XHCallBack<Boolean> callback) {
        XHSDK.getInstance().showBindEmail(activity, isManual, callback);
    }

    public void logout(Activity activity) {
        XHSDK.getInstance().logout(activity);
    }

    public void pay(Activity activity, JHPayInfo info) {
        // The JHPayInfo is accepted as the XHPayInfo that pay takes, and the same object is passed
        // through.
        XHSDK.getInstance().pay(activity, info);
    }

    public void submitACHV(JHRoleInfo info) {
        XHSDK.getInstance().submitACHV(info);
    }

    public void exitApp(Activity activity) {
        XHSDK.getInstance().exitApp(activity);
    }

    /**
     * Each lifecycle and system callback from here on is a one-line pass-through to the XHSDK
     * singleton, in the order the activity delivers them.
     */
    public void onStart(Activity activity) {
        XHSDK.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        XHSDK.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        XHSDK.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        XHSDK.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        XHSDK.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        XHSDK.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        XHSDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XHSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        XHSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XHSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * XHSDK's results; a login is handed on as the "out" fields the game receives.
     */
    private final XHResultCallback xhResultCallback = new XHResultCallback() {
        @Override
        public void initSuccess() {
            mCallBack.initSuccess();
        }

        @Override
        public void initFail(int code, String msg) {
            mCallBack.initFail(code, msg);
        }

        @Override
        public void loginSuccess(XHLoginInfo info) {
            // Only seven fields reach the game: user_id and token from the top of the reply, and
            // the five "out" fields. Prompt and update flags are not passed on.
            mCallBack.loginSuccess(new JHLoginInfo(info.getUser_id(), info.getToken(), info.getChannel(),
                    info.getChannel_flag(), info.getChannel_openid(), info.getTime(), info.getSign()));
        }

        @Override
        public void loginFail(int code, String msg) {
            mCallBack.loginFail(code, msg);
        }

        // No logoutFail or exitFail is relayed, because XHResultCallback has no such methods;
        // those JHResultCallback methods are never called from here.
        @Override
        public void logoutSuccess() {
            mCallBack.logoutSuccess();
        }

        @Override
        public void paySuccess() {
            mCallBack.paySuccess();
        }

        @Override
        public void payFail(int code, String msg) {
            mCallBack.payFail(code, msg);
        }

        @Override
        public void exitSuccess() {
            mCallBack.exitSuccess();
        }
    };
}
