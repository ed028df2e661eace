/*
 * Sends requests that link or unlink a third-party social account for the signed-in user. Each
 * call reads the stored login record through XHUserConsole for the user id and token, builds a
 * parameter map and posts it to the server. The outcome is passed only to the caller's callback.
 */
package xh.overseas.sdk.user;

import android.text.TextUtils;

import java.util.HashMap;

import xh.overseas.base.bean.XHLoginInfo;
import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.base.constants.XHConstant;
import xh.overseas.base.http.XHHttpClient;

/**
 * 帐号绑定，解绑账号
 */

public class XHBindConsole {

    private static XHBindConsole mInstance;

    private XHBindConsole() {

    }

    public static XHBindConsole getInstance() {
        if (mInstance == null) {
            mInstance = new XHBindConsole();
        }
        return mInstance;
    }

    /**
     * thirdType is sent as sns_type. The response is not examined here, and this method does not
     * change the local sns list kept by XHUserConsole.
     */
    public void bindAccount(String openId, String accessToken, int thirdType, String channelCode, XHHttpCallback callback) {
        XHLoginInfo userInfo = XHUserConsole.getInstance().getUserInfo();
        String user_id = userInfo.getUser_id();
        String token = userInfo.getToken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("token", token);
        params.put("sns_type", thirdType);
        params.put("openid", openId);
        params.put("access_token", accessToken);
        // extend is added only when channelCode is non-empty. The four-argument overload passes
        // "", so its requests carry no extend key at all.
        if (!TextUtils.isEmpty(channelCode)) {
            params.put("extend", channelCode);
        }
        XHHttpClient.post(XHConstant.URL_HOST + XHConstant.URL_BIND_OTHER_ACCOUNT, params, callback);
    }

    public void bindAccount(String openId, String accessToken, int thirdType, XHHttpCallback callback) {
        bindAccount(openId, accessToken, thirdType, "", callback);
    }

    /**
     * Sends only the user id, token and sns_type; no openid or access token goes into the unlink
     * request.
     */
    public void unBindAccount(int thirdType, XHHttpCallback callback) {
        XHLoginInfo userInfo = XHUserConsole.getInstance().getUserInfo();
        String user_id = userInfo.getUser_id();
        String token = userInfo.getToken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("token", token);
        params.put("sns_type", thirdType);
        XHHttpClient.post(XHConstant.URL_HOST + XHConstant.URL_UNBIND_OTHER_ACCOUNT, params, callback);
    }
}
