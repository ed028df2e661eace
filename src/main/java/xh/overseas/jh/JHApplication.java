/*
 * Application entry point for the overseas SDK build. On creation it starts the reporting
 * services, fills the shared JHConstants (and the host in XHConstant) from the assets config file
 * and device queries, then initializes the SDK. After that it fetches the Google advertising id on
 * a background thread and initializes AppsFlyer with a key from the same config.
 */
package xh.overseas.jh;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONObject;

import xh.overseas.base.constants.XHConstant;
import xh.overseas.base.utils.XHDebugUtils;
import xh.overseas.base.utils.XHFileUtils;
import xh.overseas.base.utils.XHImeiUtil;
import xh.overseas.base.utils.XHUtil;
import xh.overseas.jh.base.constants.JHConstants;
import xh.overseas.jh.base.utils.JHDebugUtils;
import xh.overseas.jh.channel.JHChannelApplication;
import xh.overseas.report.AliErrorReport;
import xh.overseas.report.AliReport;

public class JHApplication extends JHChannelApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        AliReport.getInstance().init(this);
        AliErrorReport.getInstance().init(this);
        // initHost runs before heartReport and the SDK init, so any use of the config and device
        // constants in them sees the loaded values.
        initHost();
        AliReport.getInstance().heartReport();
        JHSDK.getInstance().applicationInit(this);

        initGaid();
        initAppsFlyer();
    }

    private void initGaid() {
        // getAdvertisingIdInfo blocks and must not run on the main thread, so it runs on a new
        // thread. JHConstants.oaid is filled in asynchronously, and code reading it earlier sees
        // its previous value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    final String id = adInfo.getId();
                    JHConstants.oaid = id;
                    JHDebugUtils.i("谷歌广告id:" + id);
                } catch (Exception e) {
                    JHDebugUtils.i("获取谷歌广告Id失败:" + e.toString());
                    e.printStackTrace();
                }
            }
        }).start();


    }

    private void initAppsFlyer() {
        // Reads the same assets config as initHost.
        String jsonStr = XHFileUtils.readStringFromAssets(this);
        try {
            JSONObject json = new JSONObject(jsonStr);
            // getString throws if "af_dev_key" is absent; the catch then skips the AppsFlyer setup
            // entirely.
            String devKey = json.getString( "af_dev_key");
            JHDebugUtils.i("密钥：" + (TextUtils.isEmpty(devKey) ? "空" : "已读取"));

            AppsFlyerLib.getInstance().init(devKey, null, this);
            AppsFlyerLib.getInstance().enableTCFDataCollection(true);
        } catch (Exception e) {
            JHDebugUtils.e(e.toString());
            e.printStackTrace();
        }
    }


    /**
     * 初始化环境--读取assets下配置文件
     */
    private void initHost() {
        String jsonStr = XHFileUtils.readStringFromAssets(this);
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Each getString throws JSONException on a missing key. Constants assigned before that
            // key keep their values, and everything after, including the host, is skipped.
            JHConstants.channel = json.getString( "channel");
            JHConstants.channelFlag = json.getString( "channel_flag");
            JHConstants.game_id = json.getString( "game_id");
            JHConstants.package_id = json.getString( "package_id");
            JHConstants.app_version_code = XHUtil.getVersionCode(this);
            JHConstants.app_version_name = XHUtil.getVerName(this);
            JHConstants.package_name = getPackageName();

            JHConstants.imei = XHImeiUtil.getImei1(this);
            JHConstants.imei2 = XHImeiUtil.getImei2(this);
            JHConstants.meid = XHImeiUtil.getMeid(this);
            JHConstants.package_name = getPackageName();
            JHConstants.android_id = XHUtil.getAndroidID(this);
            JHConstants.device_os = XHUtil.getSystemModel();
            JHConstants.device_system = XHUtil.getSystemVersion();
            JHConstants.device_factory = XHUtil.getDeviceBrand();
            JHConstants.device_screen = XHUtil.getScreenSize(this);
            JHConstants.app_version_code = XHUtil.getVersionCode(this);
            JHConstants.app_version_name = XHUtil.getVerName(this);

            JHConstants.net_work = XHUtil.isWifiOrMobile(this);

            JHConstants.sign_md5 = XHUtil.getSignMd5Str(this);

            String host = json.getString( "sdk_host");
            // The default URL_HOST in both constant classes is replaced only when sdk_host is
            // non-empty.
            if (!TextUtils.isEmpty(host)) {
                XHConstant.URL_HOST = host;
                JHConstants.URL_HOST = host;
                JHDebugUtils.i("initHost成功:" + host);
            }
        } catch (Exception e) {
            XHDebugUtils.e("initHost失败:" + e.toString());
        }
    }
}
