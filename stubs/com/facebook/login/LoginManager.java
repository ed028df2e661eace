// Stand-in for the Facebook SDK (com.facebook.login): login starts the device's Facebook screen;
// its result Intent (extras "user_id", "token" or "error") gives the outcome.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public final class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String userId = data == null ? null : data.getStringExtra("user_id");
            String token = data == null ? null : data.getStringExtra("token");
            String error = data == null ? null : data.getStringExtra("error");
            if (resultCode == Activity.RESULT_OK && userId != null && token != null) {
                callback.onSuccess(new LoginResult(new AccessToken(token, userId)));
            } else if (error != null) {
                callback.onError(new FacebookException(error));
            } else {
                callback.onCancel();
            }
        });
    }

    /**
     * Permissions are ignored in this stub, unlike the Facebook SDK, which requests them.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
    }

    /**
     * Empty in this stub; the Facebook SDK's logOut clears the current access token and profile.
     */
    public void logOut() {
    }
}
