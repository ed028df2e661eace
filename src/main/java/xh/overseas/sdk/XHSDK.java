/*
 * Implements the XHBaseSdk calls a game makes: init, login, pay, logout, exit and the Activity
 * lifecycle hooks. init copies an assets JSON config and device details into static XHBean fields,
 * starts a background advertising-id lookup, then posts to the game-info endpoint, whose reply
 * sets more XHBean flags and ends in initSuccess or initFail on the stored XHResultCallback. login
 * chooses between a saved-session auto login, an automatic guest login and the login dialog, and
 * results reach the game through loginCallBack, which shares a timestamp with logout to drop
 * repeats. pay first creates an order on the server and then hands the returned trade number to
 * XHGooglePay, whose billing helper onCreate initialises along with the Google and Facebook login
 * helpers.
 */
package xh.overseas.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import xh.overseas.base.XHBaseSdk;
import xh.overseas.base.bean.XHBean;
import xh.overseas.base.bean.XHGameInfo;
import xh.overseas.base.bean.XHLoginInfo;
import xh.overseas.base.bean.XHOrderInfo;
import xh.overseas.base.bean.XHPayInfo;
import xh.overseas.base.bean.XHRoleData;
import xh.overseas.base.callback.XHCallBack;
import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.base.callback.XHResultCallback;
import xh.overseas.base.callback.XHTipsCallback;
import xh.overseas.base.constants.XHConstant;
import xh.overseas.base.http.XHHttpClient;
import xh.overseas.base.utils.XHDebugUtils;
import xh.overseas.base.utils.XHFileUtils;
import xh.overseas.base.utils.XHImeiUtil;
import xh.overseas.base.utils.XHRESFinder;
import xh.overseas.base.utils.XHSaveDataUtils;
import xh.overseas.base.utils.XHUtil;
import xh.overseas.floatview.FloatBox;
import xh.overseas.floatview.listener.FloatViewListener;
import xh.overseas.report.AliReport;
import xh.overseas.report.ReportManager;
import xh.overseas.sdk.dialog.XHEmailBindDialog;
import xh.overseas.sdk.dialog.XHExitDialog;
import xh.overseas.sdk.dialog.XHGuestTipsDialog;
import xh.overseas.sdk.dialog.XHLoginDialog;
import xh.overseas.sdk.dialog.XHLoginLoadingDialog;
import xh.overseas.sdk.dialog.XHTipsDialog;
import xh.overseas.sdk.dialog.XHUserCenterDialog;
import xh.overseas.sdk.login.XHFacebookLogin;
import xh.overseas.sdk.login.XHGoogleLogin;
import xh.overseas.sdk.pay.XHGooglePay;
import xh.overseas.sdk.user.XHGuestLogin;
import xh.overseas.sdk.user.XHUserConsole;
import xh.overseas.sdk.utils.XHLanguageHelper;

/**
 * A single instance, reached through getInstance, serves the whole process; init, login, pay and
 * logout all report to the one callback stored in xhResultCallback, so a later init replaces the
 * callback that earlier flows will use.
 */
public class XHSDK implements XHBaseSdk {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static XHSDK mInstance;

    //登录的回调
    public XHResultCallback xhResultCallback;

    //全局变量控制登录的多次调用
    private long lastLoginCallBackTime = 0;//ms

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private XHSDK() {

    }

    /**
     * Returns the cached instance, creating it when none exists yet.
     */
    public static XHSDK getInstance() {
        if (mInstance == null) {
            mInstance = new XHSDK();
        }
        return mInstance;
    }

    @Override
    public void init(Activity activity, XHResultCallback xhResultCallback) {
        // Set before the config is read, so the package name is logged and stored even when
        // parsing then fails.
        XHBean.package_name = activity.getPackageName();
        XHDebugUtils.i("包名为：" + XHBean.package_name);
        this.xhResultCallback = xhResultCallback;
        //开始初始化一些参数
        String jsonStr = XHFileUtils.readStringFromAssets(activity);
        try {
            // channel, channel_flag, game_id and package_id are required. getString throws if any
            // is missing, and the catch then skips initGaid and getGameInfo and calls initFail.
            JSONObject jsonObject = new JSONObject(jsonStr);
            XHBean.channel = jsonObject.getString("channel");               //渠道名称
            XHBean.channelFlag = jsonObject.getString("channel_flag");      //渠道标识
            XHBean.game_id = jsonObject.getString("game_id");               //游戏id
            XHBean.package_id = jsonObject.getString("package_id");         //包id
            //赋值其他参数
            XHBean.app_version_code = XHUtil.getVersionCode(activity);
            XHBean.app_version_name = XHUtil.getVerName(activity);

            XHBean.package_name = activity.getPackageName();
            // Device and app details go into static XHBean fields, so they are shared process-wide
            // rather than held by this instance, and each init call overwrites them.
            XHBean.imei = XHImeiUtil.getImei1(activity);
            XHBean.imei2 = XHImeiUtil.getImei2(activity);
            XHBean.meid = XHImeiUtil.getMeid(activity);
            XHBean.package_name = activity.getPackageName();
            XHBean.android_id = XHUtil.getAndroidID(activity);

            XHBean.device_os = XHUtil.getSystemModel();
            XHBean.device_system = XHUtil.getSystemVersion();
            XHBean.device_factory = XHUtil.getDeviceBrand();
            XHBean.device_screen = XHUtil.getScreenSize(activity);
            XHBean.app_version_code = XHUtil.getVersionCode(activity);
            XHBean.app_version_name = XHUtil.getVerName(activity);
            XHBean.net_work = XHUtil.isWifiOrMobile(activity);
            XHBean.sign_md5 = XHUtil.getSignMd5Str(activity);
            //初始化GAID
            initGaid(activity);
            //开始初始化了
            getGameInfo(activity);
        } catch (JSONException e) {
            // Only JSONException is caught here; the game gets initFail with code -1 and the
            // exception text, and no game-info request is sent.
            XHDebugUtils.e("init fail:" + e.toString());
            e.printStackTrace();
            if (xhResultCallback!=null) {
                xhResultCallback.initFail(-1,e.toString());
            }
        }
    }

    /**
     * Posts an empty parameter map to the game-info endpoint; the reply decides the floating box,
     * social login list, registration-code flag, automatic guest login and language version before
     * initSuccess is reported.
     */
    private void getGameInfo(Context context) {
        XHHttpClient.post(XHConstant.URL_HOST + XHConstant.URL_GAME_INFO,
                new HashMap<String, Object>(), new XHHttpCallback() {
                    @Override
                    public void success(String data) {
                        // An empty reply is only logged at this step; handling continues into the
                        // Gson parse below.
                        if (data.isEmpty()) {
                            XHDebugUtils.e("data为空不可用");
                        }
                        // Empty data is only logged here. Gson returns null for empty input, so
                        // the null check below ends the call with initFail.
                        Gson gson = new Gson();
                        XHGameInfo xhGameInfo = gson.fromJson(data, XHGameInfo.class);
                        if (xhGameInfo == null) {
                            XHDebugUtils.e("userInfo为空不可用");
                            error("userInfo为空不可用");
                            return;
                        }
                        // If any of these three fields is absent, the method ends with initFail.
                        if (xhGameInfo.getIs_show_float() == null || xhGameInfo.getSns_list() == null
                                || xhGameInfo.getXfc_icon() == null) {
                            XHDebugUtils.e("数据为空不可用:" + data);
                            error("数据为空不可用:" + data);
                            return;
                        }
                        // Only the exact string "1" turns the floating box on; "0", "2" or any
                        // other value leaves isShowFloat false.
                        if (xhGameInfo.getIs_show_float().equals("1")) {
                            XHBean.isShowFloat = true;
                        } else {
                            XHBean.isShowFloat = false;
                        }
                        XHBean.floatIconUrl = xhGameInfo.getXfc_icon();
                        XHBean.snsList = xhGameInfo.getSns_list();
                        XHBean.isSendRegCode = xhGameInfo.isSendRegCode();
                        // Writing "1".equals(...) rather than calling equals on the field keeps a
                        // missing is_auto_guest_login from throwing; it simply becomes false.
                        XHBean.isAutoGuestLogin = "1".equals(xhGameInfo.getIs_auto_guest_login());
                        //设置翻译
                        XHLanguageHelper.getInstance().init(context, xhGameInfo.getLang_version());
                        if (xhResultCallback!=null) {
                            xhResultCallback.initSuccess();
                        }
                    }


                    // Reached both from the HTTP client on a failed request and directly from
                    // success above when the reply is unusable; either way the game sees initFail
                    // with code -1 and the message.
                    @Override
                    public void error(String data) {
                        XHDebugUtils.e("获取全局参数失败");
                        if (xhResultCallback!=null) {
                            xhResultCallback.initFail(-1,data);
                        }
                    }
                });

    }

    /**
     * getAdvertisingIdInfo blocks and may not be called on the main thread, so it runs on a new
     * thread; init does not wait for it, so XHBean.oaid can still be unset while the game-info
     * request and initSuccess go ahead.
     */
    private void initGaid(Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
                    XHBean.oaid = adInfo.getId();
                    XHDebugUtils.i("谷歌广告id:" + XHBean.oaid);
                } catch (Exception e) {
                    XHDebugUtils.e("获取谷歌广告Id失败:" + e.toString());
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Checks run in a fixed order: the switch-account flag first, then a saved session, then
     * automatic guest login, and otherwise the login dialog.
     */
    @Override
    public void login(Activity activity) {
        //判断是否有登录过(本地数据登录了)
        boolean isLogin = XHUserConsole.getInstance().isLogin();
        boolean switchAccount = XHUserConsole.getInstance().getIsSwitchAccount();
        XHDebugUtils.i("自动登录状态:" + isLogin + ",切换账号状态:" + switchAccount);
        // While the switch-account flag is set, the dialog is shown even if a saved session
        // exists, so a logged-out user is not signed back in silently.
        if (switchAccount) {//切换账号
            showLoginDialog(activity);
            return;
        }
        if (isLogin) {//如果本地数据已经登录
            //从本地获取用户userId和token
            XHLoginInfo xhLoginInfo = XHUserConsole.getInstance().getUserInfo();
            // A session marked as logged in but with no stored user info falls back to the login
            // dialog instead of failing.
            if (xhLoginInfo == null) {
                XHDebugUtils.e("数据异常");
                showLoginDialog(activity);
                return;
            }
            //从本地获取判断userId和token是否都为null,如果是直接弹出选择框
            String xhLoginInfo_userId = xhLoginInfo.getUser_id();
            String xhLoginInfo_token = xhLoginInfo.getToken();
            // Auto login needs both user_id and token; if either is null or empty, the user picks
            // a login method in the dialog instead.
            if (TextUtils.isEmpty(xhLoginInfo_userId) || TextUtils.isEmpty(xhLoginInfo_token)) {
                XHDebugUtils.e("userId或者token为空");
                showLoginDialog(activity);
                return;
            }
            //执行自动登录
            //参数准备
            HashMap<String, Object> autoLoginParams = new HashMap<>();
            autoLoginParams.put("user_id", xhLoginInfo_userId);
            autoLoginParams.put("token", xhLoginInfo_token);
            // Sends the saved user_id and token to the auto-login endpoint; the server's reply,
            // not the local copy, becomes the new session.
            XHHttpClient.post(XHConstant.URL_HOST + XHConstant.URL_LOGIN_AUTO, autoLoginParams, new XHHttpCallback() {
                @Override
                public void success(String data) {
                    // An empty reply ends here with only a log line; the game receives neither
                    // loginSuccess nor loginFail from this call.
                    if (data.isEmpty()) {
                        XHDebugUtils.i("自动登录返回data为空");
                        return;
                    }

                    // All following steps open dialogs or the floating box, so they are posted to
                    // the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the switch-account flag lets the next login call try auto
                            // login again.
                            XHUserConsole.getInstance().setIsSwitchAccount("");
                            Gson gson = new Gson();
                            XHLoginInfo xhLoginInfo = gson.fromJson(data, XHLoginInfo.class);
                            XHUserConsole.getInstance().login(activity, xhLoginInfo);
                            // is_reg "1" marks a newly created account, which is reported as a
                            // registration to both report channels.
                            if (xhLoginInfo.getIs_reg().equals("1")) {
                                AliReport.getInstance().eventReport("sdk_reg");
                                ReportManager.getInstance().report(activity, "registration", new HashMap<String, Object>());
                            }
                            AliReport.getInstance().eventReport("sdk_login", autoLoginParams, data);
                            String isOpenBinWin = xhLoginInfo.getIs_open_bind_win();
                            // A missing is_open_bind_win is treated as "2", which routes to the
                            // loading dialog below.
                            if (TextUtils.isEmpty(isOpenBinWin)) {
                                XHDebugUtils.i("拿不到is_open_bind_win");
                                isOpenBinWin = "2";
                            }
                            // The key is read exactly as "isIngore"; the guest path below reads
                            // the same key, so both honour one stored choice.
                            boolean isIgnore = XHSaveDataUtils.getInstance().readBooleanData("isIngore");
                            // Only this branch calls loginCallBack itself; in the else branch this
                            // method makes no loginCallBack call and the raw reply is handed to
                            // XHLoginLoadingDialog.
                            if (isOpenBinWin.equals("1") && !isIgnore) {
                                XHGuestTipsDialog xhGuestTipsDialog = new XHGuestTipsDialog(activity);
                                xhGuestTipsDialog.setBindMsg(xhLoginInfo.getOpen_bind_win_msg());
                                xhGuestTipsDialog.show();
                                //返回登录成功给CP
                                XHSDK.getInstance().loginCallBack(data, activity);
                            } else {
                                XHLoginLoadingDialog xhLoginLoadingDialog = new XHLoginLoadingDialog(data, activity);
                                xhLoginLoadingDialog.show();
                            }
                            //判断是否显示悬浮窗
                            XHDebugUtils.i("登录悬浮窗:" + XHBean.isShowFloat);
                            // The floating box is shown only when the game-info reply enabled it
                            // during init.
                            if (XHBean.isShowFloat) {
                                XHSDK.this.showFloat(activity);
                            }
                        }
                    });
                }

                @Override
                public void error(String data) {
                    XHDebugUtils.e("自动登录失败:" + data);
                    // The server's error text is shown with a choice to switch account; the game
                    // is not sent loginFail on this path.
                    processErrLogin(data, activity);
                }
            });
        } else {//本地未登录
            // isAutoGuestLogin is set only by a successful game-info reply, so before that it
            // keeps its default and the dialog is shown.
            if (XHBean.isAutoGuestLogin) {//如果没有登录 判断是否有配置自动使用游客登录
                //执行游客登录
                XHGuestLogin.login(new XHHttpCallback() {

                    @Override
                    public void success(String data) {
                        if (data.isEmpty()) {
                            XHDebugUtils.e("游客登录返回data为空");
                            return;
                        }
                        XHDebugUtils.i("游客登录返回:" + data);
                        Gson gson = new Gson();
                        XHLoginInfo xhLoginInfo = gson.fromJson(data, XHLoginInfo.class);
                        // The session is saved and marked as "guest" before loginCallBack runs, so
                        // code reached from the game's loginSuccess sees the new session.
                        XHUserConsole.getInstance().login(activity, xhLoginInfo);
                        XHUserConsole.getInstance().setLoginType("guest");
                        //返回登录成功给CP
                        XHSDK.this.loginCallBack(data, activity);
                        XHUserConsole.getInstance().setIsSwitchAccount("");
                        if (xhLoginInfo.getIs_reg().equals("1")) {
                            AliReport.getInstance().eventReport("sdk_reg");
                            ReportManager.getInstance().report(activity, "registration", new HashMap<>());
                        }
                        //显示悬浮框
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //执行登录回调，是否弹提示窗
                                boolean isIgnore = XHSaveDataUtils.getInstance().readBooleanData("isIngore");
                                // When the stored "isIngore" flag is true, both the floating box
                                // and the bind tip are skipped for guest logins.
                                if (!isIgnore) {
                                    //显示悬浮框
                                    if (XHBean.isShowFloat) {
                                        XHSDK.this.showFloat(activity);
                                    }
                                    String isOpenBinWin = xhLoginInfo.getIs_open_bind_win();
                                    if (TextUtils.isEmpty(isOpenBinWin)) {
                                        // Returning here also skips saving is_first, so a reply
                                        // without is_open_bind_win leaves that flag as it was.
                                        return;
                                    }
                                    //获取是否第一次登录
                                    boolean isFirst = XHSaveDataUtils.getInstance().readBooleanData("is_first");
                                    // The bind tip appears only when the server sends "1" and the
                                    // stored is_first reads true; is_first is then written true
                                    // after every pass that reaches this point.
                                    if (isOpenBinWin.equals("1") && isFirst) {
                                        XHGuestTipsDialog xhGuestTipsDialog = new XHGuestTipsDialog(activity);
                                        xhGuestTipsDialog.setBindMsg(xhLoginInfo.getOpen_bind_win_msg());
                                        xhGuestTipsDialog.show();
                                    }
                                    //设置过了
                                    XHSaveDataUtils.getInstance().saveData("is_first", true);
                                }
                            }
                        });
                    }

                    @Override
                    public void error(String data) {
                        // A guest-login failure shows a toast and reports loginFail.
                        activity.runOnUiThread(() -> {
                            Toast.makeText(activity, data, Toast.LENGTH_SHORT).show();
                        });
                        XHDebugUtils.e("游客登录失败:" + data);
                        // loginFail is sent right away on the callback thread, while the toast is
                        // only queued for the UI thread, so the game may hear of the failure
                        // before the toast shows.
                        xhResultCallback.loginFail(-1, data);
                    }
                });
            } else {
                showLoginDialog(activity);//显示登录弹窗
            }
        }
    }

    /**
     * 错误登录，切换账号
     *
     * @param data
     */
    private void processErrLogin(String data, Activity activity) {
        // Left ("sure") has an empty handler here; right ("switch_account") opens the login
        // dialog, which also sets the switch-account flag.
        activity.runOnUiThread(() -> {
            XHTipsDialog xhTipsDialog = new XHTipsDialog(activity);
            xhTipsDialog.setLeftMsg(XHLanguageHelper.getInstance().getString("sure"));
            xhTipsDialog.setTipsMsg(data);
            xhTipsDialog.setRightMsg(XHLanguageHelper.getInstance().getString("switch_account"));
            xhTipsDialog.setTipsCallback(new XHTipsCallback() {
                @Override
                public void right() {
                    showLoginDialog(activity);//显示登录弹窗
                }

                @Override
                public void left() {
                }
            });
            xhTipsDialog.show();
        });
    }

    /**
     * Logs the user-center open event, then shows the user-center dialog; unlike most dialog calls
     * here it is not posted to the UI thread, so it expects to be called on it.
     */
    public void showBinding(Activity activity) {
        AliReport.getInstance().eventReport("ui_user_center");
        XHUserCenterDialog xhUserCenterDialog = new XHUserCenterDialog(activity);
        xhUserCenterDialog.show();
    }

    @Override
    public void pay(Activity activity, XHPayInfo xhPayInfo) {
        // The user id and token come from the XHPayInfo the game passes in, not from the session
        // saved in XHUserConsole.
        String userId = xhPayInfo.getUserId();
        String token = xhPayInfo.getToken();
        //自动补单
        XHGooglePay.getInstance().queryHistory();

        //创建订单
        HashMap<String, Object> stringHashMap = new HashMap<>();
        stringHashMap.put("user_id", userId);
        stringHashMap.put("token", token);
        stringHashMap.put("goods_id", xhPayInfo.getGoodsId());
        stringHashMap.put("goods_name", xhPayInfo.getGoodsName());
        stringHashMap.put("amount", xhPayInfo.getAmount());
        stringHashMap.put("game_trade_no", xhPayInfo.getTradeNo());
        stringHashMap.put("server_id", xhPayInfo.getServerId());
        stringHashMap.put("server_name", xhPayInfo.getServerName());
        stringHashMap.put("role_id", xhPayInfo.getRoleId());
        stringHashMap.put("pay_platform", 602);
        stringHashMap.put("role_name", xhPayInfo.getRoleName());
        stringHashMap.put("role_level", xhPayInfo.getRoleLevel());
        // The order is created on the server first; only its reply, carrying the server trade
        // number and goods id, starts the billing flow.
        XHHttpClient.post(XHConstant.URL_HOST + XHConstant.URL_CREATE_ORDER, stringHashMap,
                new XHHttpCallback() {
                    @Override
                    public void success(String data) {
                        // An empty reply returns after a log line; neither payFail nor the billing
                        // flow follows.
                        if (data.isEmpty()) {
                            XHDebugUtils.e("支付返回data为空");
                            return;
                        }
                        Gson gson = new Gson();
                        XHOrderInfo xhOrderInfo = gson.fromJson(data, XHOrderInfo.class);
                        XHDebugUtils.i("发起支付的商品ID:" + xhOrderInfo.getGoods_id());
                        xhOrderInfo.getEwm();
                        // The server's trade_no, not the game's own trade number, is passed to
                        // billing together with the goods id from the reply.
                        XHGooglePay.getInstance().pay(activity, xhOrderInfo.getTrade_no(), xhOrderInfo.getGoods_id());
                    }

                    @Override
                    public void error(String data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "订单创建失败:" + data, Toast.LENGTH_SHORT).show();
                            }
                        });
                        // payFail is sent on the callback thread while the toast is queued for the
                        // UI thread.
                        xhResultCallback.payFail(-1,data);
                    }
                });

    }

    @Override
    public void submitACHV(XHRoleData xhRoleData) {
        // A null role is logged and ignored; otherwise the role data is only written to the log.
        if (xhRoleData == null) {
            XHDebugUtils.e("角色信息不能为空");
            return;
        }
        XHDebugUtils.i("角色上报，数据:" + xhRoleData.toString());
    }

    /**
     * Sets up the Google login, Facebook login and billing helpers; pay and onActivityResult use
     * these same singletons.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        XHDebugUtils.i("官方 onCreate");
        //初始化Google登录
        XHGoogleLogin.getInstance().init(activity);
        //初始化Facebook登录
        XHFacebookLogin.getInstance().oncreate(activity);
        //初始化Google内购支付
        XHGooglePay.getInstance().init(activity);
    }

    @Override
    public void onStart(Activity activity) {
        XHDebugUtils.i("官方 onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        XHDebugUtils.i("官方 onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        XHDebugUtils.i("官方 onResume");
    }

    @Override
    public void onPause(Activity activity) {
        XHDebugUtils.i("官方 onPause");
    }

    @Override
    public void onStop(Activity activity) {
        XHDebugUtils.i("官方 onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        XHDebugUtils.i("官方 onDestroy");
        // The floating box singleton is fetched for this activity before it is destroyed.
        FloatBox.getInstance(activity);
        FloatBox.destroy(activity);
    }


    @Override
    public void onNewIntent(Intent intent) {
        XHDebugUtils.i("官方 onNewIntent");
    }

    /**
     * The same result is handed to both login helpers; requestCode is not checked here, so each
     * helper receives every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent results) {
        XHDebugUtils.i("官方 onActivityResult");
        //回调google登录返回结果
        XHGoogleLogin.getInstance().onActivityResult(requestCode, resultCode, results);
        //回调Facebook登录返回结果
        XHFacebookLogin.getInstance().onActivityResult(requestCode, resultCode, results);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        XHDebugUtils.i("官方 onConfigurationChanged");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        XHDebugUtils.i("官方 onRequestPermissionsResult");
    }


    /**
     * Setting the switch-account flag to "true" makes the next login call show the dialog instead
     * of auto login or guest login.
     */
    @Override
    public void logout(Activity activity) {
        XHDebugUtils.i("logout");
        XHUserConsole.getInstance().setIsSwitchAccount("true");
        XHUserConsole.getInstance().logout();
        // The next login, even within 3 s, reaches the game.
        lastLoginCallBackTime = 0;
        FloatBox.getInstance(activity).hideBox();
        XHGoogleLogin.getInstance().logout();
        XHFacebookLogin.getInstance().logout();
        // The game is told through the shared instance's callback, the same one this object holds.
        XHSDK.getInstance().xhResultCallback.logoutSuccess();
    }

    @Override
    public void exitApp(Activity activity) {
        // Posted to the UI thread so exitApp can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XHExitDialog xhExitDialog = new XHExitDialog(activity);
                xhExitDialog.show();
            }
        });
    }

    /** True within 3000 ms of a login result delivered to the game, until a logout. */
    public boolean isInLoginCallBackWindow() {
        // With lastLoginCallBackTime at 0 after a logout, the difference is the full clock value,
        // far above 3000, so this returns false.
        return System.currentTimeMillis() - lastLoginCallBackTime < 3000;
    }

    /**
     * Delivers the login result to the game at most once per 3000 ms; calls inside that window are
     * dropped, even for a different account. For example, a call at t=10000 sets the mark, a call
     * at 12500 is dropped (2500 < 3000), and a call at 13000 passes. A logout ends the window.
     */
    public void loginCallBack(String data, Activity activity) {
        //防止多次调用登录回调
        if (isInLoginCallBackWindow()) {
            XHDebugUtils.e("3s 内多次调用回调");
            return;
        }
        // The mark is set before parsing, so even a reply that fails parsing or lacks "out" starts
        // a new 3000 ms window.
        lastLoginCallBackTime = System.currentTimeMillis();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            // Invalid JSON is rethrown unchecked, so it reaches whoever called loginCallBack
            // rather than becoming loginFail.
            throw new RuntimeException(e);
        }
        // "out" holds the login info meant for the game as a JSON string; the outer reply is
        // parsed separately by openWin for its own flags.
        String out = jsonObject.optString("out", "");
        if (TextUtils.isEmpty(out)) {
            // A missing or empty "out" gives loginFail with code -1, and the billing checks and
            // notice dialog below are skipped.
            xhResultCallback.loginFail(-1, "out为空!!!");
            return;
        }
        Gson gson = new Gson();
        XHLoginInfo xhLoginInfo = gson.fromJson(out, XHLoginInfo.class);
        xhResultCallback.loginSuccess(xhLoginInfo);

        // Once the game has its loginSuccess, the billing helper is asked again for earlier
        // purchases and starts its periodic check.
        XHGooglePay.getInstance().queryHistory();

        XHGooglePay.getInstance().circleCheckPay(1);

        openWin(activity, data);
    }

    /**
     * Parses the full login reply a second time to read is_open_win and win_msg, and shows that
     * message in a tips dialog only when is_open_win is "1".
     */
    private static void openWin(Activity activity, String data) {
        Gson gson = new Gson();
        XHLoginInfo xhLoginInfo = gson.fromJson(data, XHLoginInfo.class);
        String isOpenWin = xhLoginInfo.getIs_open_win();
        if (TextUtils.isEmpty(isOpenWin)) {
            XHDebugUtils.i("拿不到is_open_win");
            return;
        }
        //如果是1才弹框
        if ("1".equals(isOpenWin)) {
            activity.runOnUiThread(() -> {
                XHTipsDialog xhTipsDialog = new XHTipsDialog(activity);
                // The button text is read from the app's string resources by name, not from
                // XHLanguageHelper as in processErrLogin.
                xhTipsDialog.setTipsMsg(xhLoginInfo.getWin_msg()).setRightMsg(
                        activity.getString(XHRESFinder.getId(activity, "string", "sure"))
                ).show();
            });
        }
    }

    /**
     * The switch-account flag is set before the dialog appears, so if the user closes it without
     * logging in, the next login call shows the dialog again.
     */
    private void showLoginDialog(Activity activity) {
        XHUserConsole.getInstance().setIsSwitchAccount("true");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XHLoginDialog xhLoginDialog = new XHLoginDialog(activity);
                xhLoginDialog.show();
            }
        });
    }

    /**
     * The click listener is set again on every call before showBox, so a tap always opens the
     * user-center dialog for the given activity.
     */
    public void showFloat(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatBox.getInstance(activity).setFloatViewListener(new FloatViewListener() {
                    @Override
                    public void onClick() {
                        //跳转绑定界面
                        XHUserCenterDialog xhUserCenterDialog = new XHUserCenterDialog(activity);
                        xhUserCenterDialog.show();
                    }
                });
                FloatBox.getInstance(activity).showBox();
            }
        });
    }

    /**
     * Reports through back whether an email is bound: not logged in returns with no callback at
     * all; an existing email gives true; no email and isForce false gives false at once; no email
     * and isForce true shows the bind dialog and answers when it closes.
     */
    public void showBindEmail(Activity activity, boolean isForce, XHCallBack<Boolean> back) {
        XHLoginInfo userInfo = XHUserConsole.getInstance().getUserInfo();
        if (userInfo == null) {
            XHDebugUtils.e("user not logged , can not showBindEmail");
            return;
        }
        String email = userInfo.getEmail();
        XHDebugUtils.i("email:" + email);
        activity.runOnUiThread(() -> {
            if (TextUtils.isEmpty(email)) {
                if (isForce) {
                    AliReport.getInstance().eventReport("ui_bind_email");
                    XHEmailBindDialog xhEmailBindDialog = new XHEmailBindDialog(activity, () -> {
                    });
                    xhEmailBindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // The user info is read again on dismiss, so an email bound inside the
                            // dialog turns the answer to true.
                            if (TextUtils.isEmpty(XHUserConsole.getInstance().getUserInfo().getEmail())) {
                                back.call(false);
                            } else {
                                back.call(true);
                            }
                        }
                    });
                    xhEmailBindDialog.show();
                } else {
                    back.call(false);
                }
            } else {
                back.call(true);
            }
        });
    }

    public void reportLogEvent(Context context, String levelId, HashMap<String, Object> map) {
    }
}
