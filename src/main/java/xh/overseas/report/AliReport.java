/*
 * Builds one Aliyun log producer client in init and funnels every eventReport overload into the
 * JSONObject variant. That variant stamps each log with the event name, the params as a JSON
 * string, the current time in milliseconds, and the game, package, user, SDK version and span ids
 * read from XHBean at send time. heartReport sends a beat and then asks XhThreadManager to run
 * itself again after HEART_SECONDS, so one call keeps a chain going.
 */
package xh.overseas.report;

import android.content.Context;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import xh.overseas.base.bean.XHBean;
import xh.overseas.base.utils.XHDebugUtils;
import xh.overseas.sdk.utils.XhThreadManager;

/**
 * Singleton that sends SDK events to Aliyun Log Service, with its own log store. Events sent
 * before init are dropped.
 */
public class AliReport {
    // 心跳间隔
    private static final long HEART_SECONDS = 60;
    private static AliReport mInstance;
    private LogProducerClient eventClient;

    private AliReport() {
    }

    public static AliReport getInstance() {
        if (mInstance == null) {
            mInstance = new AliReport();
        }
        return mInstance;
    }

    public void init(Context context) {
        try {
            LogProducerConfig config = new LogProducerConfig(
                    "https://cn-hongkong.log.aliyuncs.com",
                    "sdk-report",
                    "android_event",
                    "YOUR_ACCESS_KEY_ID",
                    "YOUR_ACCESS_KEY_SECRET");
            config.setTopic("");
            // Turns on the producer's on-disk buffering, with the buffer file kept in the app's
            // private files directory as eventlog.dat.
            config.setPersistent(1);
            config.setPersistentFilePath(context.getFilesDir() + "/eventlog.dat");
            // The send callback only logs the result code's name and the error message; a failed
            // send is neither retried nor reported further from here.
            eventClient = new LogProducerClient(config, (resultCode, reqId, errorMessage, logBytes, compressedBytes) ->
                    XHDebugUtils.i("阿里云事件日志:" + LogProducerResult.fromInt(resultCode) + " " + errorMessage));
        } catch (LogProducerException e) {
            // If the config or client cannot be built, eventClient stays null and every later
            // report is dropped with an error log.
            e.printStackTrace();
        }
    }

    /**
     * Sends "sdk_heart" now and again every minute while the app runs.
     */
    public void heartReport() {
        eventReport("sdk_heart");
        // Each call starts its own chain, so calling heartReport twice sends two beats a minute.
        XhThreadManager.getInstance().executeTask(this::heartReport, HEART_SECONDS, TimeUnit.SECONDS);
    }

    public void eventReport(String event) {
        eventReport(event, new JSONObject());
    }

    public void eventReport(String event, Map<String, ?> params) {
        eventReport(event, new JSONObject(params));
    }

    /**
     * Sends the request params together with the server's reply data.
     */
    public void eventReport(String event, Map<String, ?> params, String data) {
        // The reply text goes in under the key "data" beside the request params, e.g. {"id":1}
        // with "ok" becomes {"id":1,"data":"ok"}; a param already named "data" is overwritten.
        JSONObject jsonObject = new JSONObject(params);
        try {
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        eventReport(event, jsonObject);
    }

    public void eventReport(String event, JSONObject params) {
        if (eventClient == null) {
            XHDebugUtils.e("AliReport未初始化:" + event);
            return;
        }
        Log log = new Log();
        log.putContent("event", event);
        log.putContent("params", params.toString());
        log.putContent("create_time", String.valueOf(System.currentTimeMillis()));
        log.putContent("game_id", XHBean.game_id);
        log.putContent("package_id", XHBean.package_id);
        log.putContent("user_id", XHBean.userId);
        log.putContent("sdk_version", XHBean.sdk_version);
        log.putContent("span_id", XHBean.SPAN_ID);
        eventClient.addLog(log, 0);
    }
}
