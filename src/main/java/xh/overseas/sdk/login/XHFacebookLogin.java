/*
 * Singleton that runs the Facebook SDK's login and passes the resulting user id and token to the
 * SDK server, either as a login or as an account bind chosen by isBind. Calls go in this order:
 * application at startup, then oncreate to build the CallbackManager and register the single
 * LoginManager callback, then login or bind. The host activity must forward onActivityResult.
 * login and bind only store the caller's callback and mode and start Facebook's flow; the
 * registered callback reads both when the result arrives.
 */
package xh.overseas.sdk.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.base.constants.XHLangeKeys;
import xh.overseas.base.utils.XHDebugUtils;
import xh.overseas.sdk.http.XHLoginModel;
import xh.overseas.sdk.user.XHBindConsole;
import xh.overseas.sdk.utils.XHLanguageHelper;

/**
 * Facebook login, then login (or bind) with the token on the SDK server as sns type 603. The
 * dialogs show Facebook errors as they come, so a cancel reports the translated "cancel" text.
 */
public class XHFacebookLogin {
    private static final int SNS_FACEBOOK = 603;
    private static XHFacebookLogin mInstance;
    private CallbackManager mCallbackManager;
    /**
     * One slot shared by login and bind: a second call before the first result arrives replaces
     * the first caller's callback and mode.
     */
    private XHHttpCallback mCallback;
    private boolean isBind;

    public static XHFacebookLogin getInstance() {
        if (mInstance == null) {
            mInstance = new XHFacebookLogin();
        }
        return mInstance;
    }

    public void application(Application application) {
        AppEventsLogger.activateApp(application);
    }

    public void oncreate(Activity activity) {
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                XHDebugUtils.i("facebook登录成功:" + accessToken.getUserId());
                if (isBind) {
                    XHBindConsole.getInstance().bindAccount(accessToken.getUserId(), accessToken.getToken(), SNS_FACEBOOK, mCallback);
                } else {
                    new XHLoginModel().otherLogin(SNS_FACEBOOK, accessToken.getUserId(), accessToken.getToken(), mCallback);
                }
            }

            @Override
            public void onCancel() {
                XHDebugUtils.e("facebook登录取消");
                mCallback.error(XHLanguageHelper.getInstance().getString(XHLangeKeys.CANCEL));
            }

            @Override
            public void onError(FacebookException e) {
                XHDebugUtils.e("facebook登录失败:" + e.getMessage());
                mCallback.error(e.getMessage());
            }
        });
    }

    public void login(Activity activity, XHHttpCallback callback) {
        logIn(activity, callback, false);
    }

    public void bind(Activity activity, XHHttpCallback callback) {
        logIn(activity, callback, true);
    }

    private void logIn(Activity activity, XHHttpCallback callback, boolean bind) {
        // Stored before Facebook's flow starts, because the result comes back later through the
        // callback registered in oncreate.
        mCallback = callback;
        isBind = bind;
        // Only public_profile is requested; the user id and token are what reach the server.
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls made before oncreate, when no manager exists yet, are ignored.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void logout() {
        // Clears only the Facebook session; the SDK server session is not touched here.
        LoginManager.getInstance().logOut();
    }
}
