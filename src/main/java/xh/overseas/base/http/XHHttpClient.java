/*
 * Sends signed JSON POST requests to the SDK server and reports each result through an
 * XHHttpCallback. Each post runs on its own new thread. It merges the caller's parameters with
 * common app and device fields from XHBean and drops empty values. It then signs the map with
 * XHMD5 and XHBean.appKey and writes it as the body. The reply's "code" field decides between
 * success, which gets the "data" string, and error, which gets "msg". Code 41003 also reports what
 * was sent to a callback stored by set41003CallBack. Callbacks run on the worker thread, not on
 * the caller's thread.
 */
package xh.overseas.base.http;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

import xh.overseas.base.bean.XHBean;
import xh.overseas.base.callback.XHCallBack;
import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.base.constants.XHConstant;
import xh.overseas.base.utils.XHDebugUtils;
import xh.overseas.base.utils.XHMD5;
import xh.overseas.base.utils.XHUtil;

public abstract class XHHttpClient {

    /**
     * Static and shared by every request. set41003CallBack replaces it, and each worker thread
     * reads it when a reply carries code 41003.
     */
    private static XHCallBack<String> m41003CallBack;

    public static void post(String markUrl, HashMap<String, Object> params, XHHttpCallback httpcallback) {
        XHDebugUtils.i("请求地址:" + markUrl);
        // Every call starts a separate thread, so concurrent posts can finish and call back in any
        // order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(markUrl);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("POST");
                    con.setConnectTimeout(30 * 1000);
                    con.setReadTimeout(30 * 1000);
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    con.setUseCaches(false);
                    con.setInstanceFollowRedirects(true);
                    con.setRequestProperty("Content-Type", "application/json");

                    /*  公共参数添加 */
                    con.connect();
                    // time and request_id are regenerated on each call, so even identical params
                    // produce a new body and a new signature.
                    HashMap<String, Object> paramsAll = getParams(params);
                    String paramsString = convertStringParameter(paramsAll);
                    XHDebugUtils.i("Http Params:" + paramsString);
                    OutputStream os = con.getOutputStream();
                    os.write(paramsString.getBytes());
                    os.flush();
                    os.close();
                    String msg = "";
                    int code = con.getResponseCode();
                    // Only a 200 reply body is read. For any other status msg stays "", new
                    // JSONObject("") throws, and the catch passes the exception text to error.
                    if (code == HttpURLConnection.HTTP_OK) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                        String line;
                        while ((line = br.readLine()) != null) {
                            msg = msg + line + "\n";
                        }
                        br.close();
                    }
                    con.disconnect();

                    XHDebugUtils.i("code的返回数据:" + code);
                    XHDebugUtils.i("msg的返回数据:" + msg);

                    // A body without an integer "code" field throws JSONException and also ends in
                    // the catch.
                    JSONObject jsonObject = new JSONObject(msg);
                    int errorCode = jsonObject.getInt(XHConstant.XH_CODE);
                    if (errorCode == 0) {
                        XHDebugUtils.i(markUrl + "的返回数据:" + msg);
                        // optString returns a nested object or array as its JSON text, and returns
                        // "" when "data" is absent.
                        String data = jsonObject.optString("data", "");
                        httpcallback.success(data);
                    } else {
                        XHDebugUtils.i(markUrl + "的返回数据:" + msg);
                        // error is called before the 41003 branch, so the caller's callback always
                        // sees the message first.
                        httpcallback.error(jsonObject.optString(XHConstant.XH_MSG, ""));
                        if (errorCode == 41003) {
                            if (m41003CallBack != null) {
                                // Two calls: the JSON body sent followed by the URL, then
                                // XHMD5.md5PreStr's output for the same map followed by the URL
                                // and "tips".
                                m41003CallBack.call(paramsString + markUrl);
                                m41003CallBack.call(XHMD5.md5PreStr(paramsAll) + markUrl + "tips");
                            }
                            XHDebugUtils.e(markUrl + "  签名失败 " + paramsString);

                        }
                    }
                } catch (Exception e) {
                    XHDebugUtils.e(e.toString());
                    // Malformed URLs, network failures and JSON errors all reach error with the
                    // exception's toString.
                    httpcallback.error(e.toString());
                }
            }
        }).start();
    }

    private static String convertStringParameter(HashMap<String, Object> params) {
        // The JSON key order follows HashMap iteration, not insertion order.
        JSONObject object = new JSONObject(params);
        return object.toString();
    }

    private static HashMap<String, Object> getParams(HashMap<String, Object> params) {
        HashMap<String, Object> paramsAll = new HashMap<>();
        // The caller's entries are copied first, so any common field with the same key overwrites
        // them. For example, a caller's "language" is replaced by XHBean.language.
        paramsAll.putAll(params);
        paramsAll.put(XHConstant.XH_PACKAGE_NAME, XHBean.package_name);
        paramsAll.put(XHConstant.XH_PACKAGE_ID, XHBean.package_id);
        paramsAll.put(XHConstant.XH_CHANNEL, XHBean.channel);
        paramsAll.put(XHConstant.XH_CHANNEL_FLAG, XHBean.channelFlag);
        paramsAll.put(XHConstant.XH_GAME_ID, XHBean.game_id);
        paramsAll.put(XHConstant.XH_LANGUAGE, XHBean.language);
        paramsAll.put(XHConstant.XH_OAID, XHBean.oaid);
        paramsAll.put(XHConstant.XH_DEVICE_TYPE, "" + XHBean.device_type);
        paramsAll.put(XHConstant.XH_IMEI, XHBean.imei);
        paramsAll.put(XHConstant.XH_IMEI2, XHBean.imei2);
        paramsAll.put(XHConstant.XH_MEID, XHBean.meid);
        paramsAll.put(XHConstant.XH_ANDROID_ID, XHBean.android_id);
        paramsAll.put(XHConstant.XH_DEVICE_OS, XHBean.device_os);
        paramsAll.put(XHConstant.XH_DEVICE_SYSTEM, XHBean.device_system);
        paramsAll.put(XHConstant.XH_SDK_VERSION, XHBean.sdk_version);
        paramsAll.put(XHConstant.XH_DEVICE_FACTORY, XHBean.device_factory);
        paramsAll.put(XHConstant.XH_DEVICE_SCREEN, XHBean.device_screen);
        paramsAll.put(XHConstant.XH_VERSION_CODE, XHBean.app_version_code);
        paramsAll.put(XHConstant.XH_VERSION_NAME, XHBean.app_version_name);
        paramsAll.put(XHConstant.XH_NETWORK, XHBean.net_work);
        paramsAll.put(XHConstant.XH_TIME, XHUtil.getTimeStamp());
        paramsAll.put(XHConstant.XH_AREA_TAG, XHBean.areaTag);
        paramsAll.put(XHConstant.XH_SPAN_ID, XHBean.SPAN_ID);
        paramsAll.put(XHConstant.XH_REQUEST_ID, UUID.randomUUID().toString().replace("-", ""));

        // values().remove deletes one matching entry per call and returns true, so each loop runs
        // until every null, "" or "null" value is gone. For example, a null imei and an empty oaid
        // remove both keys. This runs before signing, so the signature covers exactly the fields
        // that are sent.
        while (paramsAll.values().remove(null)) {
        }
        while (paramsAll.values().remove("")) {
        }
        while (paramsAll.values().remove("null")) {
        }
        // sign is added last, so it is not part of the map it is computed from.
        paramsAll.put("sign", XHMD5.md5(paramsAll, XHBean.appKey));

        return paramsAll;
    }

    /**
     * Passing null turns off the 41003 reporting. A later call replaces the earlier callback for
     * all requests.
     */
    public static void set41003CallBack(XHCallBack<String> callback) {
        m41003CallBack = callback;
    }
}
