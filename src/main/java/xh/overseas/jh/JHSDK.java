/*
 * Acts as the game-facing entry point of an SDK, as a singleton that forwards each call and
 * Activity lifecycle event to the JHChannelSdk singleton and adds analytics reports along the way.
 * init reads a channel JSON from assets into the static JHConstants fields together with device
 * and app details, then registers channelCallBack. Channel results come back through
 * channelCallBack, which relays them to the JHResultCallback stored by init, so init is expected
 * to run before any channel result arrives. onCreate starts AppsFlyer and the Facebook logger,
 * stores the Activity used by later reports, and starts the one-time activation report.
 */
package xh.overseas.jh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import xh.overseas.base.bean.XHBean;
import xh.overseas.base.callback.XHCallBack;
import xh.overseas.base.utils.XHDebugUtils;
import xh.overseas.base.utils.XHFileUtils;
import xh.overseas.base.utils.XHImeiUtil;
import xh.overseas.base.utils.XHSaveDataUtils;
import xh.overseas.base.utils.XHUtil;
import xh.overseas.jh.base.bean.JHLoginInfo;
import xh.overseas.jh.base.bean.JHPayInfo;
import xh.overseas.jh.base.bean.JHRoleInfo;
import xh.overseas.jh.base.constants.JHConstants;
import xh.overseas.jh.base.http.JHHttpCallback;
import xh.overseas.jh.base.http.JHHttpClient;
import xh.overseas.jh.base.utils.JHDebugUtils;
import xh.overseas.jh.callback.JHResultCallback;
import xh.overseas.jh.channel.JHChannelCallBack;
import xh.overseas.jh.channel.JHChannelSdk;
import xh.overseas.jh.model.JHRoleModel;
import xh.overseas.jh.share.JHFacebookShare;
import xh.overseas.report.AliReport;
import xh.overseas.report.ReportManager;
import xh.overseas.sdk.dialog.XHDialogSetHelper;

public class JHSDK implements JHBaseSdk {
    /**
     * Created lazily on the first getInstance call and then reused for the process.
     */
    private static JHSDK mInstance;
    private JHResultCallback callback;
    /**
     * Parsed assets JSON, set by init or lazily by getChannelName/getStrForKey; it stays null
     * while parsing fails, so those getters try reading again on each call.
     */
    private JSONObject mChannelData;

    private JHSDK() {
    }

    public static JHSDK getInstance() {
        if (mInstance == null) {
            mInstance = new JHSDK();
        }
        return mInstance;
    }

    private AppEventsLogger logger;
    /**
     * Stored by onCreate and used by the activation timer, the login report and reportLogEvent,
     * rather than any Activity or Context passed to those calls.
     */
    private Activity mActivity;

    @Override
    public void applicationInit(Context context) {
        JHDebugUtils.i("当前语言:" + Locale.getDefault().toLanguageTag());
        String language = Locale.getDefault().getLanguage();
        if ("zh".equals(language)) {
            JHConstants.language = language + "-" + Locale.getDefault().getCountry();
        } else {
            JHConstants.language = language;
        }
    }

    @Override
    public void init(Activity activity, JHResultCallback callback) {
        this.callback = callback;
        String jsonStr = XHFileUtils.readStringFromAssets(activity);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JHConstants.channel = jsonObject.getString("channel");
            JHConstants.channelFlag = jsonObject.getString("channel_flag");
            JHConstants.game_id = jsonObject.getString("game_id");
            JHConstants.package_id = jsonObject.getString("package_id");
            JHConstants.app_version_code = XHUtil.getVersionCode(activity);
            JHConstants.app_version_name = XHUtil.getVerName(activity);
            JHConstants.package_name = activity.getPackageName();
            JHConstants.imei = XHImeiUtil.getImei1(activity);
            JHConstants.imei2 = XHImeiUtil.getImei2(activity);
            JHConstants.meid = XHImeiUtil.getMeid(activity);
            JHConstants.package_name = activity.getPackageName();
            JHConstants.device_os = XHUtil.getSystemModel();
            JHConstants.device_system = XHUtil.getSystemVersion();
            JHConstants.device_factory = XHUtil.getDeviceBrand();
            JHConstants.device_screen = XHUtil.getScreenSize(activity);
            JHConstants.app_version_code = XHUtil.getVersionCode(activity);
            JHConstants.app_version_name = XHUtil.getVerName(activity);
            JHConstants.net_work = XHUtil.isWifiOrMobile(activity);
            JHConstants.sign_md5 = XHUtil.getSignMd5Str(activity);
            // Assigned only after every required key has been read, so a partially read file
            // leaves it null.
            this.mChannelData = jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AliReport.getInstance().eventReport("sdk_init");
        // Registered even when the JSON failed to parse, so channel results still reach the stored
        // callback.
        JHChannelSdk.getInstance().setCallBack(channelCallBack);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        //初始化AF
        AppsFlyerLib.getInstance().start(activity);
        //初始化Facebook
        logger = AppEventsLogger.newLogger(activity);
        // The Facebook logger is handed to ReportManager before reportFirstUp, which can send the
        // Installs report.
        ReportManager.getInstance().setLogger(logger);
        //初始化对应的渠道
        JHChannelSdk.getInstance().onCreate(activity, savedInstanceState);
        mActivity = activity;

        // This uses the orientation at creation time and is not updated in onConfigurationChanged.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            XHBean.isLandscape = true;
        } else {
            XHBean.isLandscape = false;
        }

        // Runs after mActivity is set, because the timer task reports against mActivity.
        reportFirstUp();

    }

    @Deprecated
    private void initUmp(Activity activity) {
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("11FD6DA524630CCD3163E52C5B632542")
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setConsentDebugSettings(debugSettings).build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(activity, params, () -> {

            // The consent information state was updated.
            // You are now ready to check if a form is available.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                if (formError != null) {
                    XHDebugUtils.e(String.format("xh ump show error %s: %s", formError.getErrorCode(), formError.getMessage()));
                }
            });
        }, requestError -> {
            // Handle the error.
            XHDebugUtils.e(String.format("xh ump request error %s: %s", requestError.getErrorCode(), requestError.getMessage()));
        });
    }

    private int count = 0;
    /**
     * Shared between reportFirstUp and its TimerTask, which runs on the Timer's own thread.
     */
    private Timer timer;

    // Polls every 500ms until the OAID is available (or after 3 tries), then reports activation once
    private void reportFirstUp() {
        // is_active is saved only when the HTTP post succeeds, so a failed post leads to another
        // attempt, including sdk_act and Installs, on the next onCreate.
        boolean is_active = XHSaveDataUtils.getInstance().readBooleanData("is_active");
        if (is_active) {
            XHDebugUtils.i("已经激活，无需上报");
            return;
        }
        // Cancels a timer left from an earlier onCreate so that only one polling task runs.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        count = 0;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                count++;
                // With no OAID, the checks run at 500, 1000, 1500 and 2000 ms with count 1 to 4,
                // and the report goes out on the fourth check once count exceeds 3.
                if (!TextUtils.isEmpty(XHBean.oaid) || count > 3) {
                    timer.cancel();
                    timer = null;
                    AliReport.getInstance().eventReport("sdk_act");
                    ReportManager.getInstance().report(mActivity, "Installs", new HashMap<>());
                    String url = JHConstants.URL_HOST + JHConstants.URL_FIRST_UP;
                    // Posts an empty parameter map to the first-up URL.
                    JHHttpClient.post(url, new HashMap<>(), new JHHttpCallback() {
                        @Override
                        public void success(String response) {
                            JHDebugUtils.i("激活上报成功:" + response);
                            XHSaveDataUtils.getInstance().saveData("is_active", true);
                        }

                        @Override
                        public void error(String errorMsg) {
                            JHDebugUtils.e("激活上报失败:" + errorMsg);
                        }
                    });
                }
            }
        }, 500, 500);
    }

    /**
     * Timestamps for the 2-second throttles; lastUserCenterTime is shared by showBindDialog and
     * manual showBindEmail calls.
     */
    long lastLoginTime = 0;
    long lastPayTime = 0;
    long lastUserCenterTime = 0;

    @Override
    public void login(Activity activity) {
        // The timestamp is updated only after a call passes, so a blocked call does not extend the
        // window: a login at 0 ms blocks a retry at 1500 ms and allows one at 2000 ms.
        if (System.currentTimeMillis() - lastLoginTime < 2000) {
            JHDebugUtils.e("登录少于2s不允许操作");
            return;
        }
        ReportManager.getInstance().report(activity, "sdkact", new HashMap<>());
        JHChannelSdk.getInstance().login(activity);
        lastLoginTime = System.currentTimeMillis();
    }

    public void showBindDialog(Activity activity) {
        if (System.currentTimeMillis() - lastUserCenterTime < 2000) {
            JHDebugUtils.e("用户中心少于2s不允许操作");
            return;
        }
        JHChannelSdk.getInstance().showBindDialog(activity);
        lastUserCenterTime = System.currentTimeMillis();
    }

    public void showBindEmail(Activity activity, XHCallBack<Boolean> callback) {
        // Defaults to a manual call, which is throttled.
        showBindEmail(activity, true, callback);
    }

    public void showBindEmail(Activity activity, boolean isManual, XHCallBack<Boolean> callback) {
        // Non-manual calls bypass the throttle and leave the shared timestamp unchanged.
        if (isManual) {
            if (System.currentTimeMillis() - lastUserCenterTime < 2000) {
                JHDebugUtils.e("用户中心少于2s不允许操作");
                return;
            }
            lastUserCenterTime = System.currentTimeMillis();
        }
        JHChannelSdk.getInstance().showBindEmail(activity, isManual, callback);
    }

    @Override
    public void logout(Activity activity) {
        AliReport.getInstance().eventReport("sdk_logout");
        JHChannelSdk.getInstance().logout(activity);
    }

    @Override
    public void pay(Activity activity, JHPayInfo info) {
        if (System.currentTimeMillis() - lastPayTime < 2000) {
            JHDebugUtils.e("支付少于2s不允许操作");
            return;
        }
        JHChannelSdk.getInstance().pay(activity, info);
        lastPayTime = System.currentTimeMillis();
    }

    @Override
    public void submitRole(JHRoleInfo info) {
        // Every role submission is forwarded to the channel; create also reports sdk_create_role
        // and calls JHRoleModel.create, update calls JHRoleModel.update, and other types are only
        // forwarded.
        JHChannelSdk.getInstance().submitACHV(info);
        if (info.getDataType() == JHConstants.XH_ROLE_CREATE) {
            AliReport.getInstance().eventReport("sdk_create_role");
            JHRoleModel.create(info);
        } else if (info.getDataType() == JHConstants.XH_ROLE_UPDATE) {
            JHRoleModel.update(info);
        }
    }

    public void reportLogEvent(Context context, String reportKey, HashMap<String, Object> reportValue) {
        // Builds a log-only string in HashMap iteration order with a trailing comma, so {level=5}
        // gives "level:5," and an empty map gives "", while the map itself is passed on unchanged.
        String reportData = "";
        for (Map.Entry<String, Object> entry : reportValue.entrySet()) {
            reportData += entry.getKey() + ":" + entry.getValue() + ",";
        }
        JHDebugUtils.i("上报事件:" + reportKey + " 上报数据:" + reportData);
        ReportManager.getInstance().report(mActivity, reportKey, reportValue);
    }

    @Override
    public void exit(Activity activity) {
        JHChannelSdk.getInstance().exitApp(activity);
    }

    @Override
    public void onStart(Activity activity) {
        JHChannelSdk.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        JHChannelSdk.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        JHChannelSdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        JHChannelSdk.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        JHChannelSdk.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        JHChannelSdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        JHChannelSdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JHChannelSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        // Results also go to the Facebook share helper so that it can finish its share flow.
        JHFacebookShare.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        JHChannelSdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        JHChannelSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Receives channel results, adds a report or AppsFlyer update where needed, and relays each
     * one to the game's callback.
     */
    private JHChannelCallBack channelCallBack = new JHChannelCallBack() {
        @Override
        public void initSuccess() {
            callback.initSuccess();
        }

        @Override
        public void initFail(int code, String msg) {
            callback.initFail(code, msg);
        }

        @Override
        public void loginSuccess(JHLoginInfo info) {
            // The login report carries user_id and is sent before the game is notified; the same
            // id then becomes the AppsFlyer customer user id.
            HashMap<String, Object> map = new HashMap<>();
            map.put("user_id", info.getUserId());
            ReportManager.getInstance().report(mActivity, "login", map);
            callback.loginSuccess(info);
            AppsFlyerLib.getInstance().setCustomerUserId(info.getUserId());
        }

        @Override
        public void loginFail(int code, String msg) {
            callback.loginFail(code, msg);
        }

        @Override
        public void logoutSuccess() {
            callback.logoutSuccess();
        }

        @Override
        public void logoutFail(int code, String msg) {
            callback.logoutFail(code, msg);
        }

        @Override
        public void paySuccess() {
            callback.paySuccess();
        }

        @Override
        public void payFail(int code, String msg) {
            callback.payFail(code, msg);
        }

        @Override
        public void exitSuccess() {
            callback.exitSuccess();
        }

        @Override
        public void exitFail(int code, String msg) {
            callback.exitFail(code, msg);
        }
    };

    /**
     * Returns "" when channel_name is absent, since optString defaults to an empty string, and
     * also when the assets JSON cannot be parsed.
     */
    public String getChannelName(Context context) {
        if (mChannelData == null) {
            String jsonStr = XHFileUtils.readStringFromAssets(context);
            try {
                mChannelData = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (mChannelData != null) {
            return mChannelData.optString("channel_name");
        }
        return "";
    }

    /**
     * Works like getChannelName but for any key, with the same lazy parse and the same "" result
     * when the key is missing or parsing fails.
     */
    public String getStrForKey(Context context, String key) {
        if (mChannelData == null) {
            String jsonStr = XHFileUtils.readStringFromAssets(context);
            try {
                mChannelData = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (mChannelData != null) {
            return mChannelData.optString(key);
        }
        return "";
    }

    /**
     * Reports the visibility state kept by XHDialogSetHelper.
     */
    public boolean isShowDialog() {
        return XHDialogSetHelper.getInstance().isShow();
    }
}
