/*
 * Posts a third-party login to the SDK server. On success it reports an analytics event with the
 * same parameters and the response, then passes the response to the caller's callback. Errors go
 * straight back to the callback.
 */
package xh.overseas.sdk.http;

import android.text.TextUtils;

import java.util.HashMap;

import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.base.constants.XHConstant;
import xh.overseas.base.http.XHHttpClient;
import xh.overseas.report.AliReport;

public class XHLoginModel {

    public void otherLogin(int snsType, String openId, String access_token , final XHHttpCallback callback){
        // An empty appid means the request is sent without an "extend" field.
        otherLogin(snsType,openId,access_token,"",callback);
    }

    public void otherLogin(int snsType, String openId, String access_token, String appid, final XHHttpCallback callback){
        final HashMap<String, Object> params = new HashMap<>();
        params.put("sns_type", snsType);
        params.put("openid", openId);
        params.put("access_token", access_token);
        // Only a non-empty appid is sent, under the key "extend". The Twitter flow uses this slot
        // for the OAuth token secret.
        if(!TextUtils.isEmpty(appid)){
            params.put("extend",appid);
        }
        XHHttpClient.post(XHConstant.URL_HOST + XHConstant.URL_OTHER_LOGIN, params, new XHHttpCallback() {
            @Override
            public void success(String data) {
                AliReport.getInstance().eventReport("sdk_login", params, data);
                callback.success(data);
            }

            @Override
            public void error(String error) {
                callback.error(error);
            }
        });
    }
}
