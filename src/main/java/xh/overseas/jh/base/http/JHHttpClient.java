/*
 * Sends JSON POST requests on a background thread and reports the result through a JHHttpCallback.
 * post starts a new thread per call. On that thread, getParams merges the caller's data with the
 * shared fields in JHConstants, strips empty values, signs the rest through JHMD5 and adds the
 * signature. convertStringParameter then turns the map into the JSON body. The reply is read only
 * on HTTP 200 and is judged by its code field.
 */
package xh.overseas.jh.base.http;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

import xh.overseas.base.bean.XHBean;
import xh.overseas.base.constants.XHConstant;
import xh.overseas.jh.base.constants.JHConstants;
import xh.overseas.jh.base.utils.JHDebugUtils;
import xh.overseas.jh.base.utils.JHMD5;
import xh.overseas.jh.base.utils.JHUtil;

public abstract class JHHttpClient {



    public static void post(String markUrl, HashMap<String, Object> dataMap, JHHttpCallback callback) {
        JHDebugUtils.i("请求地址:" + markUrl);
        // Each call gets its own thread, so callback.success and callback.error run on that
        // thread, not on the caller's; a caller that touches views must switch threads itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(markUrl);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    //设置请求方式
                    httpURLConnection.setRequestMethod("POST");
                    //设置连接超时
                    httpURLConnection.setConnectTimeout(1000 * 30);
                    //设置读取超时
                    httpURLConnection.setReadTimeout(1000 * 30);
                    //设置是否输出
                    httpURLConnection.setDoOutput(true);
                    //设置是否读入
                    httpURLConnection.setDoInput(true);
                    //设置是否使用缓存
                    httpURLConnection.setUseCaches(false);
                    //设置该HttpURLConnection实例是否自动执行重定向
                    httpURLConnection.setInstanceFollowRedirects(true);
                    //请求体为JSON
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    //开始连接请求
                    httpURLConnection.connect();
                    // The body is built inside the try, so a failure here, such as a null dataMap
                    // or a signing error, reaches callback.error instead of being thrown to the
                    // caller.
                    String params = convertStringParameter(getParams(dataMap));
                    JHDebugUtils.i(url + "Http Params:" + params);
                    OutputStream out = httpURLConnection.getOutputStream();
                    // getBytes encodes the JSON with the platform default charset.
                    out.write(params.getBytes());
                    out.flush();
                    out.close();
                    //获取服务器端返回的响应码
                    String httpResponse = "";
                    int responseCode = httpURLConnection.getResponseCode();
                    // On any status other than 200, httpResponse stays empty and parsing it a few
                    // lines below throws, so the caller gets callback.error with the exception
                    // text rather than the server's body.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader httpResponseReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                        while (true) {
                            String line = httpResponseReader.readLine();
                            if (line == null) {
                                break;
                            }
                            httpResponse = httpResponse + line + "\n";
                        }
                        httpResponseReader.close();
                    }
                    httpURLConnection.disconnect();
                    JSONObject jsonObject = new JSONObject(httpResponse);
                    // A reply counts as success only when code is 0. Success receives the data
                    // field as a string, or "" when data is absent, while any other code passes
                    // the whole raw body to error. A body without code makes getInt throw, which
                    // also ends in error.
                    if (jsonObject.getInt("code") == 0) {
                        JHDebugUtils.i(markUrl + "的返回数据:" + httpResponse);
                        callback.success(jsonObject.optString("data", ""));
                    } else {
                        JHDebugUtils.i(markUrl + "的返回数据:" + httpResponse);
                        callback.error(httpResponse);
                    }
                } catch (Exception e) {
                    JHDebugUtils.i(e.toString());
                    callback.error(e.toString());
                }
            }
        }).start();

    }


    private static String convertStringParameter(HashMap<String, Object> params) {
        JSONObject jsonObject = new JSONObject(params);
        return jsonObject.toString();
    }

    private static HashMap<String, Object> getParams(HashMap<String, Object> dataMap) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Copying into a new map leaves the caller's map unchanged; because the shared fields are
        // put after the copy, they replace any caller entry with the same key.
        hashMap.putAll(dataMap);
        hashMap.put(JHConstants.XH_PACKAGE_NAME, JHConstants.package_name);
        hashMap.put(JHConstants.XH_PACKAGE_ID, JHConstants.package_id);
        hashMap.put(JHConstants.XH_CHANNEL, JHConstants.channel);
        hashMap.put(JHConstants.XH_CHANNEL_FLAG, JHConstants.channelFlag);
        hashMap.put(JHConstants.XH_GAME_ID, JHConstants.game_id);
        hashMap.put(JHConstants.XH_LANGUAGE, JHConstants.language);
        // device_type is sent as text, so the body carries "1" rather than the number 1.
        hashMap.put(JHConstants.XH_DEVICE_TYPE, JHConstants.device_type + "");
        hashMap.put(JHConstants.XH_IMEI, JHConstants.imei);
        hashMap.put(JHConstants.XH_OAID, JHConstants.oaid);
        hashMap.put(JHConstants.XH_IMEI2, JHConstants.imei2);
        hashMap.put(JHConstants.XH_MEID, JHConstants.meid);
        hashMap.put(JHConstants.XH_ANDROID_ID, JHConstants.android_id);
        hashMap.put(JHConstants.XH_DEVICE_OS, JHConstants.device_os);
        hashMap.put(JHConstants.XH_DEVICE_SYSTEM, JHConstants.device_system);
        hashMap.put(JHConstants.XH_SDK_VERSION, JHConstants.sdk_version);
        hashMap.put(JHConstants.XH_DEVICE_FACTORY, JHConstants.device_factory);
        hashMap.put(JHConstants.XH_DEVICE_SCREEN, JHConstants.device_screen);
        hashMap.put(JHConstants.XH_VERSION_CODE, JHConstants.app_version_code);
        hashMap.put(JHConstants.XH_VERSION_NAME, JHConstants.app_version_name);
        hashMap.put(JHConstants.XH_NETWORK, JHConstants.net_work);
        hashMap.put(JHConstants.XH_TIME, JHUtil.getTimeStamp());

        hashMap.put(XHConstant.XH_AREA_TAG, XHBean.areaTag);
        hashMap.put(XHConstant.XH_SPAN_ID, XHBean.SPAN_ID);

        // values().remove deletes only one matching entry per call and returns true while it found
        // one, so each loop runs until no such value is left; for example, three null device
        // fields take three passes, and the fourth pass returns false.
        while (hashMap.values().remove(null)) {//删除hashmap中的所有空值

        }
        while (hashMap.values().remove("")) {//删除hashmap中的所有空值
        }
        while (hashMap.values().remove("null")) {//删除hashmap中的所有空值
        }


        // Signing runs after the removals, so the signed entries are exactly the entries sent in
        // the body, apart from the sign entry added next.
        String sign = JHMD5.md5(hashMap, JHConstants.appKey);
        hashMap.put(JHConstants.SIGN, sign);


        return hashMap;
    }


}
