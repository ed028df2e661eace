/*
 * Gathers device and app details into static XHBean fields once, builds a log producer client that
 * uploads to the Aliyun log service and keeps unsent logs on disk, and hooks XHHttpClient's error
 * callback so failed requests reach errorReport. errorReport turns one error into a single log
 * entry. The entry holds a readable text block, each key field on its own, and a JSON copy of
 * those fields. init must run first: until the client exists, reports only go to the debug log.
 */
package xh.overseas.report;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;

import org.json.JSONObject;

import xh.overseas.base.bean.XHBean;
import xh.overseas.base.http.XHHttpClient;
import xh.overseas.base.utils.XHDebugUtils;
import xh.overseas.base.utils.XHUtil;

public class AliErrorReport {

    private LogProducerClient errorClient;
    /**
     * Set to true before the client is built, so if construction throws, later init calls still
     * return early and do not try again.
     */
    private boolean isInit = false;

    private AliErrorReport() {
    }

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static AliErrorReport mInstance;
    public static AliErrorReport getInstance() {
        if (mInstance == null) {
            mInstance = new AliErrorReport();
        }
        return mInstance;
    }

    public void init(Context context) {
        if (isInit) {
            return;
        }
        isInit = true;
        // These static fields are filled once here and read by every later errorReport call for
        // its header and fields.
        XHBean.package_name = context.getPackageName();
        XHBean.device_os = XHUtil.getSystemModel();
        XHBean.device_system = XHUtil.getSystemVersion();
        XHBean.device_factory = XHUtil.getDeviceBrand();
        XHBean.device_screen = XHUtil.getScreenSize(context);
        XHBean.app_version_code = XHUtil.getVersionCode(context);
        XHBean.app_version_name = XHUtil.getVerName(context);
        XHBean.net_work = XHUtil.isWifiOrMobile(context);
        // 构造配置管理器
        try {
            LogProducerConfig config = new LogProducerConfig(
                    "https://cn-hongkong.log.aliyuncs.com",
                    "xinghejoy-hw",
                    "android_error",
                    "YOUR_ACCESS_KEY_ID",
                    "YOUR_ACCESS_KEY_SECRET");
            config.setTopic("");  // 设置日志的主题
            config.addTag("", ""); // 增加tag
            config.setPacketLogBytes(1024 * 1024);  // 设置每个日志组的最大大小为1M
            config.setPacketLogCount(1024); // 设置每个日志组的最大条数为1024
            config.setPacketTimeout(3000);  // 设置每个日志组的超时时间为3秒
            config.setMaxBufferLimit(64 * 1024 * 1024); // 设置缓存最大限制大小64MB
            config.setSendThreadCount(1); // 设置发送线程个数
            // 设置持久化参数
            config.setPersistent(1);
            // Unsent logs are buffered in a file under the app's private files directory, within
            // the file-count, size and log-count caps below.
            config.setPersistentFilePath(context.getFilesDir() + "/errorlog.dat");
            config.setPersistentForceFlush(1);
            config.setPersistentMaxFileCount(10);
            config.setPersistentMaxFileSize(1024 * 1024);
            config.setPersistentMaxLogCount(65536);
            // 构造LogProducerClient
            errorClient = new LogProducerClient(config, new LogProducerCallback() {
                @Override
                public void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
                    // Only logs the outcome: the result code is mapped to its LogProducerResult
                    // name, with the request id and the raw and compressed byte counts; nothing is
                    // retried here.
                    XHDebugUtils.i("阿里云错误日志:" + String.format("%s %s %s %s %s", LogProducerResult.fromInt(resultCode), reqId, errorMessage, logBytes, compressedBytes));
                }
            });

        } catch (LogProducerException e) {
            e.printStackTrace();
        }
        XHHttpClient.set41003CallBack(content -> {
            // The last "http" starts the event. For example, "fail:http/a" gives index 5, event
            // "http/a", and the content becomes "fail:". With no "http", index -1 becomes 0, so
            // the whole text is the event and stays as the content. Empty text gives "unknown".
            int eventIndex = content.lastIndexOf("http");
            String event = content.substring(eventIndex < 0 ? 0 : eventIndex);
            if (TextUtils.isEmpty(event)) {
                event = "unknown";
            } else if (event.startsWith("http")) {
                // replace removes every occurrence of the event text, not only the one at the end.
                content = content.replace(event, "");
            }
            errorReport(event, content);
        });
    }

    public void errorReport(String event, String errorContent) {
        // Without a log client (its construction failed in init) the error is only logged.
        if (errorClient == null) {
            XHDebugUtils.e("AliErrorReport未初始化:" + event + " " + errorContent);
            return;
        }
        XHDebugUtils.d("阿里云错误上报事件:");
        //错误日志
        XHDebugUtils.d("errorReport:" + errorContent);
        // The readable header is built from XHBean values. Fields not yet set print as "null".
        String content = "SDK版本号:" + XHBean.sdk_version + "\n"
                + "接口事件:" + event + "\n"
                + "app_version:" + XHBean.app_version_name + "\n"
                + "channel_flag:" + XHBean.channelFlag + "\n"
                + "GameId:" + XHBean.game_id + "\n"
                + "package_id:" + XHBean.package_id + "\n"
                + "package_name:" + XHBean.package_name + "\n"
                + "imei:" + XHBean.imei + "\n"
                + "oaid:" + XHBean.oaid + "\n"
                + "androidId:" + XHBean.android_id + "\n"
                + "userId:" + XHBean.userId + "\n";
        content = content + "*********start*********" + "\n" + errorContent + "\n" + "*********end*********";
        // "1" marks landscape and "0" portrait.
        String screen_type = XHBean.isLandscape ? "1" : "0";
        Log log = new Log();
        log.putContent("code", "1");
        log.putContent("content", content);
        String time = String.valueOf(System.currentTimeMillis());
        // Splits the epoch milliseconds into seconds and a fraction: "1234567890123" becomes
        // "1234567890.123".
        log.putContent("create_time", time.substring(0, time.length() - 3) + "." + time.substring(time.length() - 3, time.length()));
        log.putContent("game_id", XHBean.game_id);
        log.putContent("package_id", XHBean.package_id);
        log.putContent("imei", XHBean.imei);
        log.putContent("oaid", XHBean.oaid);
        log.putContent("android_id", XHBean.android_id);
        log.putContent("user_id", XHBean.userId);
        log.putContent("sdk_version", XHBean.sdk_version);
        log.putContent("device_factory", XHBean.device_factory);
        log.putContent("device_screen", XHBean.device_screen);
        log.putContent("net_work", XHBean.net_work);
        log.putContent("app_version_name", XHBean.app_version_name);
        log.putContent("app_version_code", XHBean.app_version_code);
        log.putContent("package_name", XHBean.package_name);
        log.putContent("screen_type", screen_type);
        // Snapshots every field put so far, so "params" repeats them as one JSON string and does
        // not contain itself.
        JSONObject jsonObject = new JSONObject(log.getContent());
        log.putContent("params", jsonObject.toString());
        // Hands the entry to the producer client, whose outcome later arrives through the callback
        // set in init.
        errorClient.addLog(log, 1);
    }
}
