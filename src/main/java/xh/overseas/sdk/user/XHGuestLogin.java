/*
 * Posts an empty parameter map to the guest endpoint and hands the server's answer straight to the
 * callback.
 */
package xh.overseas.sdk.user;

import java.util.HashMap;

import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.base.constants.XHConstant;
import xh.overseas.base.http.XHHttpClient;

/**
 * 游客登录：服务器按设备识别游客账号
 */
public class XHGuestLogin {

    public static void login(XHHttpCallback callback) {
        XHHttpClient.post(XHConstant.URL_HOST + XHConstant.URL_GUEST, new HashMap<>(), callback);
    }
}
