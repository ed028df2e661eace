/*
 * Blocking GET and POST helpers over HttpURLConnection that return the response body as a string,
 * plus helpers to close and read streams. Unlike XHHttpClient, they run on the calling thread and
 * add no common fields or signature. They never throw: failures are printed, and the result is ""
 * (or null when reading the stream fails). On Android a call on the main thread fails with
 * NetworkOnMainThreadException, which is caught, so the result is "".
 */
package xh.overseas.base.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import xh.overseas.base.utils.XHDebugUtils;

public class XhHttpUtils {

    /**
     * Returns the body of a 200 reply, and "" for any other status or exception.
     */
    public static String requestGet(final String mUrl, final Map<String, String> map) {

        String response = "";
        String requestUrl = mUrl;
        HttpURLConnection con = null;

        try {
            // Parameters are appended as the query, e.g. url?a=1&b=2
            if (map != null && map.size() != 0) {
                StringBuilder query = new StringBuilder();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // Keys and values are URL-encoded as UTF-8, so {"a":"x y"} becomes a=x+y. A
                    // null value makes encode throw, and the method returns "".
                    query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                // The query is added after a single "?" joined straight onto mUrl.
                requestUrl = mUrl + "?" + query;
            }
            URL url = new URL(requestUrl);
            con = (HttpURLConnection) url.openConnection();  //根据URL生成HttpURLConnection

            con.setUseCaches(false);//设置缓存//因为是Get请求，不应该用缓存
            // Only the connect timeout is set; reading uses the connection's default read timeout.
            con.setConnectTimeout(5 * 1000);//设置连接超时时间，5秒
            con.setRequestMethod("GET");//因为是Get请求，所以要设置请求方式

            con.connect();  //连接
            int responseCode = con.getResponseCode();   //得到服务端的返回码
            if (responseCode == HttpURLConnection.HTTP_OK) {    //如果成功
                InputStream inputStream = con.getInputStream();
                response = streamToString(inputStream);
                Log.e("xyzsdk", "Get方式请求成功，result--->" + response);
            } else {
                Log.e("xyzsdk", "Get方式请求失败");

            }

            con.disconnect();//关闭连接
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * body is sent as is, with no Content-Type header. Returns "" if an exception is thrown.
     */
    public static String requestPost(final String mUrl, String body) {
        String result = "";

        URL url = null;

        HttpURLConnection con = null;

        OutputStream os = null;

        DataOutputStream dataOutputStream = null;
        try {

            url = new URL(mUrl);
            con = (HttpURLConnection) url.openConnection();//得到连接对象

            con.setDoInput(true);

            con.setDoOutput(true);

            con.setRequestMethod("POST");//设置请求类型为Post类型
            // getOutputStream opens the connection, so the request method and flags must be set
            // before it.
            os = con.getOutputStream();

            dataOutputStream = new DataOutputStream(os);
            XHDebugUtils.d("post url=" + mUrl);
            XHDebugUtils.d("post data=" + body);
            // A null body throws here, and the method returns "".
            dataOutputStream.write(body.getBytes());

            dataOutputStream.flush();

            // getResponseCode completes the request and waits for the reply status.
            int responseCode = con.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = con.getInputStream();
                result = streamToString(inputStream);
                XHDebugUtils.d("Post方式请求成功，response--->" + result);
            } else {
                // For statuses of 400 and above, HttpURLConnection throws from getInputStream, so
                // the catch leaves result as "".
                result = streamToString(con.getInputStream());
                XHDebugUtils.d("Post方式请求失败 code : " + responseCode);
                XHDebugUtils.d("Post方式请求失败: " + result);
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(os);
            closeStream(dataOutputStream);
            if (con != null) {
                con.disconnect();
            }

        }

        return result;

    }

    /**
     * Tolerates null and prints an IOException instead of throwing it, so it can be used in
     * finally blocks without masking the original error.
     */
    public static void closeStream(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据流返回一个字符串信息
     */
    private static String streamToString(InputStream is) {
        // Copies the stream in 1024-byte chunks until read returns -1, closes it, then decodes
        // with the platform default charset. Returns null on failure, so requestGet or requestPost
        // may return null rather than "".
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            byte[] byteArray = baos.toByteArray();
            return new String(byteArray);
        } catch (Exception e) {
            Log.e("xyzsdk", (e.toString()));
            return null;
        }
    }

}
