/*
 * Signs a player in through the Google sign-in activity and sends the account's id and ID token to
 * the SDK server, either as a login or as a bind to the current account. init must run first to
 * build the client. login or bind then stores the callback and the mode in the shared instance and
 * starts the sign-in activity. The host activity must forward its result to onActivityResult,
 * which finishes the flow. Because the callback and mode are single fields, a second sign-in
 * started before the first returns replaces the first one's callback.
 */
package xh.overseas.sdk.login;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.base.utils.XHDebugUtils;
import xh.overseas.base.utils.XHRESFinder;
import xh.overseas.sdk.http.XHLoginModel;
import xh.overseas.sdk.user.XHBindConsole;

/**
 * Google sign-in, then login (or bind) with the account on the SDK server as sns type 602. A
 * cancelled sign-in reports its status code, 12501.
 */
public class XHGoogleLogin {
    /**
     * Request code that tags the sign-in activity, so onActivityResult can ignore results from
     * other activities.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * The sns type sent to the server for Google accounts, for both login and bind.
     */
    private static final int SNS_GOOGLE = 602;
    /**
     * Created on the first getInstance call. Every caller shares the client, callback and mode
     * fields below.
     */
    private static XHGoogleLogin mInstance;
    private GoogleSignInClient mGoogleSignInClient;
    private XHHttpCallback mCallback;
    /**
     * Chosen by signIn and read when the result arrives: true sends the account to the bind
     * request, false to the login request.
     */
    private boolean isBind;

    public static XHGoogleLogin getInstance() {
        if (mInstance == null) {
            mInstance = new XHGoogleLogin();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        // signIn dereferences the client this builds, so init has to run before login or bind. The
        // server client id comes from string resources, so the ID token is issued for the server
        // to check.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(XHRESFinder.getId(activity, "string", "server_client_id")))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, options);
    }

    public void login(Activity activity, XHHttpCallback callback) {
        signIn(activity, callback, false);
    }

    public void bind(Activity activity, XHHttpCallback callback) {
        signIn(activity, callback, true);
    }

    private void signIn(Activity activity, XHHttpCallback callback, boolean bind) {
        mCallback = callback;
        isBind = bind;
        // The result returns to the activity with RC_SIGN_IN, and the activity has to pass it to
        // onActivityResult below.
        activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Skips results for other request codes, and any result that arrives before a sign-in has
        // stored a callback.
        if (requestCode != RC_SIGN_IN || mCallback == null) {
            return;
        }
        try {
            // getResult throws ApiException when sign-in fails or is cancelled, so only a real
            // account reaches the branch below.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            XHDebugUtils.i("google登录成功:" + account.getId());
            if (isBind) {
                XHBindConsole.getInstance().bindAccount(account.getId(), account.getIdToken(), SNS_GOOGLE, mCallback);
            } else {
                new XHLoginModel().otherLogin(SNS_GOOGLE, account.getId(), account.getIdToken(), mCallback);
            }
        } catch (ApiException e) {
            XHDebugUtils.e("google登录失败:" + e.getStatusCode());
            // The failure goes to the same callback the login or bind would have used, with the
            // status code put into the text.
            mCallback.error("google sign-in failed: " + e.getStatusCode());
        }
    }

    public void logout() {
        // Before init there is no client, so the call does nothing. It signs out of Google only
        // and leaves the SDK's own login untouched.
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut();
        }
    }
}
