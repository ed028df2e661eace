/*
 * Sends the email-account requests to the SDK server. Each method builds a parameter map, posts it
 * to XHConstant.URL_HOST plus its endpoint, and passes the callback on unchanged. bindEmail and
 * resetPassword add the logged-in user's id and token through withUser, so they need a user
 * already logged in through XHUserConsole. The other calls carry only the values they are given.
 */
package xh.overseas.sdk.user;

import java.util.HashMap;

import xh.overseas.base.bean.XHEmailData;
import xh.overseas.base.bean.XHLoginInfo;
import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.base.constants.XHConstant;
import xh.overseas.base.http.XHHttpClient;

/**
 * 邮箱账号：登录、注册、验证码、绑定、找回和修改密码
 */
public class XHEmailConsole {

    public static void emailLogin(XHEmailData loginData, XHHttpCallback callback) {
        XHHttpClient.post(XHConstant.URL_HOST + XHConstant.URL_EMAIL_LOGIN, loginData.toMap(), callback);
    }

    public static void registerEmail(XHEmailData registerData, XHHttpCallback callback) {
        XHHttpClient.post(XHConstant.URL_HOST + XHConstant.URL_EMAIL_REGISTER, registerData.toMap(), callback);
    }

    /**
     * Mails a verification code; type 3 is for registration, 2 for binding.
     */
    public static void sendEmail(String email, int type, XHHttpCallback callback) {
        // No user id goes with this request, because the code can be asked for before any account
        // exists, as in registration.
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("type", type);
        XHHttpClient.post(XHConstant.URL_HOST + XHConstant.URL_EMAIL_CODE, params, callback);
    }

    /**
     * Binds the email, with its code and a password, to the logged-in account.
     */
    public static void bindEmail(XHEmailData bindData, XHHttpCallback callback) {
        // Sends bindData's fields plus user_id and token. If bindData had keys with those names,
        // withUser would overwrite them.
        HashMap<String, Object> params = withUser(bindData.toMap());
        XHHttpClient.post(XHConstant.URL_HOST + XHConstant.URL_EMAIL_BIND, params, callback);
    }

    public static void findPassword(String email, XHHttpCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        XHHttpClient.post(XHConstant.URL_HOST + XHConstant.URL_PASSWORD_FIND, params, callback);
    }

    public static void resetPassword(String oldPassword, String newPassword, XHHttpCallback callback) {
        // The account is identified by the current login. The server compares the old password and
        // refuses the change on a mismatch.
        HashMap<String, Object> params = withUser(new HashMap<>());
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        XHHttpClient.post(XHConstant.URL_HOST + XHConstant.URL_PASSWORD_RESET, params, callback);
    }

    private static HashMap<String, Object> withUser(HashMap<String, Object> params) {
        // If getUserInfo gives null, for example after logout, the next line throws before any
        // request is posted.
        XHLoginInfo userInfo = XHUserConsole.getInstance().getUserInfo();
        params.put("user_id", userInfo.getUser_id());
        params.put("token", userInfo.getToken());
        return params;
    }
}
