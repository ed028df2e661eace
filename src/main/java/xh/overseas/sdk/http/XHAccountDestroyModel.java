/*
 * Posts the account's user id and token to the account-cancel URL and leaves the reply to the
 * given callback.
 */
package xh.overseas.sdk.http;

import java.util.HashMap;

import xh.overseas.base.bean.XHLoginInfo;
import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.base.constants.XHConstant;
import xh.overseas.base.http.XHHttpClient;

public class XHAccountDestroyModel {

    /**
     * Asks the server to remove the account.
     */
    public static void destroyAccount(XHLoginInfo loginInfo, XHHttpCallback callback) {
        // loginInfo must not be null; its fields go into the form as returned.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", loginInfo.getUser_id());
        params.put("token", loginInfo.getToken());
        XHHttpClient.post(XHConstant.URL_HOST + XHConstant.URL_ACCOUNT_CANCEL, params, callback);
    }
}
