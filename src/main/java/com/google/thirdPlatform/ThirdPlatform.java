/*
 * Connects the game's platform interface to the JH SDK. Initialization runs on the UI thread and
 * registers one result callback, which receives the init, login, logout, pay and exit outcomes.
 * The other methods start those operations, send role reports and analytics events, and forward
 * activity lifecycle calls. A successful login stores uid and token and hands a JSON payload to
 * PlatformInterface, and role and pay submissions are skipped until both are set. mContext is
 * static and is set only by initWithInstance, so that method must run before any call that uses
 * the activity.
 */
package com.google.thirdPlatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.platform.IThirdPlatform;
import com.google.platform.PlatformInterface;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import xh.overseas.jh.JHSDK;
import xh.overseas.jh.base.bean.JHLoginInfo;
import xh.overseas.jh.base.bean.JHPayInfo;
import xh.overseas.jh.base.bean.JHRoleInfo;
import xh.overseas.jh.base.constants.JHConstants;
import xh.overseas.jh.callback.JHFacebookShareCallback;
import xh.overseas.jh.callback.JHGoogleScoreCallback;
import xh.overseas.jh.callback.JHResultCallback;
import xh.overseas.jh.share.JHFacebookShare;
import xh.overseas.jh.share.JHGoogleScore;

public class ThirdPlatform implements IThirdPlatform {
    private static final String TAG = "xhgoogle";
    /**
     * Holds the activity passed to initWithInstance for SDK calls and intent starts. Being static,
     * it can also be reached from the static RequestStoreReview.
     */
    static Activity mContext;
    private String mRoleLevel = "1";
    /**
     * True from server entry (message 12) until logout, exit or message 16. Level-up reports in
     * message 5 are sent only while it is set.
     */
    private boolean mEnterGame = false;
    /**
     * Set only by the SDK init callbacks; login records a deferred request while this is false.
     */
    private boolean mIsInit = false;
    /**
     * Filled from the SDK login result. submitExtraData and doSdkPay return without sending
     * anything while this or token is empty.
     */
    public String uid = "";
    public String token = "";
    /**
     * Read from the mixed SDK config key XHGameId during init and echoed in the login JSON.
     */
    public String game_id = "";
    /**
     * Set when login is requested before init has finished, so that initSuccess can replay the
     * login.
     */
    private boolean mIsCallLogin = false;

    @Override
    public boolean supportSwitchAccount() {
        return true;
    }

    /**
     * Stores the activity, then posts the setup to the UI thread: it reads the game id,
     * initializes the SDK with the shared callback and forwards onCreate with the saved bundle.
     * Because the setup is posted, it can finish after this method returns, which is why login
     * checks mIsInit.
     */
    @Override
    public void initWithInstance(Activity instance, Bundle bundle) {
        mContext = instance;
        try {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    game_id = PlatformInterface.getMixsSdkCfg("XHGameId");
                    // This callback object is the only place where the SDK reports results; the
                    // other methods only start operations.
                    JHSDK.getInstance().init(mContext, new JHResultCallback() {
                        @Override
                        public void initSuccess() {
                            Log.d(TAG, "initSuccess: ");
                            mIsInit = true;
                            // Completes a login request that arrived while init was still running.
                            if (mIsCallLogin) {
                                login();
                            }
                        }

                        @Override
                        public void initFail(int errorCode, String msg) {
                            Log.d(TAG, "initFail: " + msg);
                            mIsInit = false;
                        }

                        @Override
                        public void loginSuccess(JHLoginInfo loginInfo) {
                            Log.d(TAG, "loginSuccess: " + loginInfo.getUserId());
                            // Stores uid and token first so later role and pay calls can use them.
                            // It then builds the game's login payload from the SDK's user id,
                            // token, channel fields, time and sign, plus the configured game id.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                uid = loginInfo.getUserId();
                                token = loginInfo.getToken();
                                jsonObject.put("token", token);
                                jsonObject.put("user_id", uid);
                                jsonObject.put("channel", loginInfo.getChannel());
                                jsonObject.put("channel_flag", loginInfo.getChannelFlag());
                                jsonObject.put("channel_openid", loginInfo.getChannelOpenId());
                                jsonObject.put("time", loginInfo.getTime());
                                jsonObject.put("sign", loginInfo.getSign());
                                jsonObject.put("game_id", game_id);
                                PlatformInterface.onLoginSuccess(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void loginFail(int errorCode, String msg) {
                            Log.d(TAG, "loginFail: " + msg);
                        }

                        @Override
                        public void logoutSuccess() {
                            Log.d(TAG, "logoutSuccess: ");
                            // The role is reported with type 4 before the in-game flag is cleared.
                            // The report is skipped if no login has filled uid and token, or no
                            // role is loaded.
                            submitExtraData(JHConstants.XH_ROLE_LOGOUT);
                            mEnterGame = false;
                            // The game side is told of the logout only after the role report and
                            // after mEnterGame is cleared.
                            PlatformInterface.PlatformToGameLogout();
                        }

                        @Override
                        public void logoutFail(int errorCode, String msg) {
                            Log.d(TAG, "logoutFail: " + msg);
                        }

                        @Override
                        public void paySuccess() {
                            Log.d(TAG, "paySuccess: ");
                        }

                        @Override
                        public void payFail(int errorCode, String msg) {
                            Log.d(TAG, "payFail: " + msg);
                        }

                        @Override
                        public void exitSuccess() {
                            Log.d(TAG, "exitSuccess: ");
                            mEnterGame = false;
                            // The activity is finished only here, once the SDK reports a
                            // successful exit; exitGame only asks the SDK to exit.
                            mContext.finish();
                        }

                        @Override
                        public void exitFail(int errorCode, String msg) {
                            Log.d(TAG, "exitFail: ");
                        }
                    });
                    JHSDK.getInstance().onCreate(mContext, bundle);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initThirdSdk() {

    }

    /**
     * Returns 1 immediately; the real outcome arrives later through loginSuccess or loginFail.
     * Before init succeeds, the request is only recorded and is replayed from initSuccess.
     */
    @Override
    public int login() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "login: ");
                if (!mIsInit) {
                    mIsCallLogin = true;
                    return;
                }
                JHSDK.getInstance().login(mContext);
            }
        });
        return 1;
    }

    /**
     * Opens the SDK's bind dialog on the UI thread. The game is told about a logout only through
     * the logoutSuccess callback.
     */
    @Override
    public void GameToPlatformLogout() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "GameToPlatformLogout: ");
                JHSDK.getInstance().showBindDialog(mContext);
            }
        });

    }

    /**
     * Reports the current role to the SDK under the given data type constant (create, login,
     * update or logout). Every role field is read from PlatformInterface at the moment of the
     * call.
     */
    private void submitExtraData(int loadtype) {
        // Nothing can be sent before a login has stored uid and token.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            return;
        }
        JHRoleInfo roleInfo = new JHRoleInfo();
        roleInfo.setUserId(uid);
        roleInfo.setToken(token);
        roleInfo.setRoleId(PlatformInterface.getRoleID());
        // Level, VIP level and gold balance arrive as strings. Unless each is a decimal integer
        // string, as before a role is loaded, no role is sent.
        try {
            roleInfo.setRoleLevel(Integer.parseInt(PlatformInterface.getLevel()));
            roleInfo.setRoleName(PlatformInterface.getRoleName());
            roleInfo.setServerId(PlatformInterface.getAreaID());
            roleInfo.setServerName(PlatformInterface.getAreaName());
            roleInfo.setDataType(loadtype);
            roleInfo.setVip(Integer.parseInt(PlatformInterface.getVipLv()));
            roleInfo.setYuanbao(Integer.parseInt(PlatformInterface.getGameGoldBalance()));
        } catch (NumberFormatException e) {
            Log.e(TAG, "submitExtraData: " + loadtype + " no role: " + e.getMessage());
            return;
        }
        // Update reports carry the current time in whole seconds, e.g. 12345678 ms gives "12345".
        // Create reports carry the game's role creation time, and login and logout reports carry
        // neither.
        if (loadtype == JHConstants.XH_ROLE_UPDATE) {
            roleInfo.setRoleLevelTime(Long.toString(System.currentTimeMillis() / 1000));
        } else if (loadtype == JHConstants.XH_ROLE_CREATE) {
            roleInfo.setRoleCreateTime(PlatformInterface.getRoleCreateTime());
        }
        Log.d(TAG, "submitExtraData: " + loadtype);
        JHSDK.getInstance().submitRole(roleInfo);
    }


    /**
     * Builds a pay request from the game's current role data and the order JSON, then starts the
     * SDK purchase. The outcome is only logged, through paySuccess or payFail.
     */
    @Override
    public void doSdkPay(String goodsTag, String goodsName, String homeGoodsName, int nMoney, float currencyAmount, String jsonStrExInfo) {

        Log.d(TAG, "doSdkPay: ");
        try {
            // Empty role fields are replaced with fixed defaults so the request always has values;
            // IsStringEmpty treats both null and "" as empty.
            String RoleID = PlatformInterface.getRoleID();
            if (IsStringEmpty(RoleID)) {
                RoleID = "emptyRoleID";
            }
            String RoleName = PlatformInterface.getRoleName();
            if (IsStringEmpty(RoleName)) {
                RoleName = "emptyName";
            }
            String level = PlatformInterface.getLevel();
            if (IsStringEmpty(level)) {
                level = "lv0";
            }
            String areaID = PlatformInterface.getAreaID();
            if (IsStringEmpty(areaID)) {
                areaID = "1";
            }
            String areaName = PlatformInterface.getAreaName();
            if (IsStringEmpty(areaName)) {
                areaName = "l区";
            }

            String nPlatFormPayID = "";
            String m_strOrder = "";
            // jsonStrExInfo is expected to hold PlatformID and OrderID. If it is not valid JSON,
            // or a key is missing, the exception is logged and any field not yet read stays "".
            try {
                JSONObject jsonObject = new JSONObject(jsonStrExInfo);
                Log.e(TAG, "extData: " + jsonStrExInfo);
                nPlatFormPayID = jsonObject.getString("PlatformID");
                m_strOrder = jsonObject.getString("OrderID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Without a logged-in account, no purchase is started and the method returns silently.
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
                return;
            }
            Log.d(TAG, "extData: " + jsonStrExInfo);
            JHPayInfo payInfo = new JHPayInfo();
            payInfo.setUserId(uid);
            payInfo.setToken(token);
            payInfo.setTradeNo(m_strOrder);
            // The platform id from the order JSON becomes the SDK goods id, and the order id
            // becomes the trade number.
            payInfo.setGoodsId(nPlatFormPayID);
            payInfo.setGoodsName(goodsName);
            payInfo.setGoodsType(goodsName);
            // Divides the game amount by 100 and sends it as a decimal string, e.g. 600 becomes
            // "6.0" and 199 becomes "1.99".
            payInfo.setAmount(String.valueOf(currencyAmount / 100.0));
            payInfo.setRoleId(RoleID);
            payInfo.setRoleName(RoleName);
            payInfo.setRoleLevel(level);
            payInfo.setServerName(areaName);
            payInfo.setServerId(areaID);
            JHSDK.getInstance().pay(mContext, payInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean IsStringEmpty(String content) {
        if (null == content || content.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Asks the SDK to start the store rating flow for the saved activity. It depends on
     * initWithInstance having set mContext, and errors are ignored.
     */
    public static void RequestStoreReview() {
        Log.e("review", "start RequestStoreReview");
        JHGoogleScore.getInstance().goScore(mContext, new JHGoogleScoreCallback() {
            @Override
            public void success() {
                Log.d(TAG, "success: JHGoogleScore");
            }

            @Override
            public void error(int errorCode, String msg) {
            }
        });
    }

    @Override
    public void preventIndulge() {
    }

    /**
     * Each lifecycle hook that has a body forwards to the SDK method of the same name, passing the
     * saved activity. onSaveInstanceState, onBackPressed and attachBaseContext forward nothing.
     */
    @Override
    public void onStart() {
        Log.d(TAG, "onStart: ");
        JHSDK.getInstance().onStart(mContext);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop: ");
        JHSDK.getInstance().onStop(mContext);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        JHSDK.getInstance().onDestroy(mContext);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        JHSDK.getInstance().onResume(mContext);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: ");
        JHSDK.getInstance().onPause(mContext);
    }

    @Override
    public void onRestart() {
        Log.d(TAG, "onRestart: ");
        JHSDK.getInstance().onRestart(mContext);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * These forwards pass the raw arguments to the SDK without the activity.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent: ");
        JHSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JHSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        JHSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        JHSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void attachBaseContext(Context base) {
    }


    @Override
    public void reqSpringGameFBAct(int ntype, boolean is_lucky_win) {
    }

    /**
     * Dispatches numbered game events. Most send an analytics event with a fixed name,
     * role-related ones also send a role report, and 1000 carries a JSON command. Numbers without
     * a case are ignored.
     */
    @Override
    public void DealMessage(int nMessageType, String param) {
        switch (nMessageType) {
            case 1: {
                HashMap<String, Object> params = new HashMap<>();
                JHSDK.getInstance().reportLogEvent(mContext, "server_selected", params);
                break;
            }
            // Role creation sends the role with the create type before logging the event.
            case 11: {
                Log.e(TAG, "PDTCreateRole");
                submitExtraData(JHConstants.XH_ROLE_CREATE);
                HashMap<String, Object> params = new HashMap<>();
                JHSDK.getInstance().reportLogEvent(mContext, "create_role", params);
                break;
            }
            // Server entry sets mEnterGame first, so that later level-ups in message 5 are
            // reported.
            case 12: {
                mEnterGame = true;
                submitExtraData(JHConstants.XH_ROLE_LOGIN);
                HashMap<String, Object> params = new HashMap<>();
                JHSDK.getInstance().reportLogEvent(mContext, "server_enter", params);
                break;
            }
            // Level-ups are reported only after server entry; param becomes the level value of the
            // event.
            case 5: {
                if (mEnterGame) {
                    submitExtraData(JHConstants.XH_ROLE_UPDATE);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("level", param);
                    JHSDK.getInstance().reportLogEvent(mContext, "level_achieved", params);
                }
                break;
            }
            // Opens the bind dialog on the UI thread, the same as GameToPlatformLogout.
            case 13: {
                mContext.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                JHSDK.getInstance().showBindDialog(mContext);
                            }
                        });
            }
            break;
            // Stops level-up reporting without calling the SDK.
            case 16: {
                mEnterGame = false;
            }
            break;
            case 24: {
                HashMap<String, Object> params = new HashMap<>();
                JHSDK.getInstance().reportLogEvent(mContext, "tutorial_completion", params);
            }
            break;
            case 27: {
                HashMap<String, Object> params = new HashMap<>();
                JHSDK.getInstance().reportLogEvent(mContext, "purchase_first", params);
            }
            break;
            case 31: {
                HashMap<String, Object> params = new HashMap<>();
                JHSDK.getInstance().reportLogEvent(mContext, "complete_loading", params);
            }
            break;
            // param is JSON in which CustomDataType selects the action and CustomDataValue is its
            // argument. Missing keys become "", so an absent or unknown type does nothing, and
            // invalid JSON is only logged.
            case 1000: {
                JSONObject jsonObj;
                String CustomDataValue = "";
                String CustomDataType = "";
                try {
                    jsonObj = new JSONObject(param);
                    CustomDataValue = jsonObj.has("CustomDataValue") ? jsonObj.getString("CustomDataValue") : "";
                    CustomDataType = jsonObj.has("CustomDataType") ? jsonObj.getString("CustomDataType") : "";
                    Log.e(TAG, "CustomDataValue: " + CustomDataValue + "," + "CustomDataType : " + CustomDataType);
                    // The value is used as the event name, with no parameters.
                    if (null != CustomDataType && CustomDataType.equals("OtherCustomEvents")) {
                        HashMap<String, Object> params = new HashMap<>();
                        JHSDK.getInstance().reportLogEvent(mContext, CustomDataValue, params);
                    }
                    // Shares the value through the SDK's Facebook share. Only success is passed on
                    // to the game, as the onShareSuccess message; cancel and error are ignored.
                    if (null != CustomDataType && CustomDataType.equals("FBShare")) {

                        JHFacebookShare.getInstance().share(mContext, CustomDataValue, new JHFacebookShareCallback() {
                            @Override
                            public void success() {
                                Log.d(TAG, "success: ");
                                PlatformInterface.sendU3dMessage("onShareSuccess", null);
                            }

                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void error(int errorCode, String msg) {

                            }
                        });
                    }
                    if (null != CustomDataType && CustomDataType.equals("FBJump")) {
                        // Try the Facebook app first, fall back to the web page
                        try {
                            // The value is a page id. If no app handles the fb scheme,
                            // startActivity throws, and the catch opens the same id on the
                            // Facebook web site.
                            String url = "fb://page/" + CustomDataValue;
                            Intent webintent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            mContext.startActivity(webintent);
                            Log.d(TAG, "url: " + url);
                        } catch (Exception e) {
                            Log.d(TAG, "url: " + "https://www.facebook.com/" + CustomDataValue + ", " + "Exception: " + e);
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + CustomDataValue)));
                        }
                    }
                    // The value is used as a complete address. Only JSONException is caught around
                    // this block, so a startActivity failure here or in DCJump propagates out of
                    // DealMessage.
                    if (null != CustomDataType && CustomDataType.equals("FBJoinGroups")) {
                        Intent webintent = new Intent(Intent.ACTION_VIEW, Uri.parse(CustomDataValue));
                        mContext.startActivity(webintent);
                    }
                    // Works like FBJoinGroups, with extra logging of the raw param and the
                    // address.
                    if (null != CustomDataType && CustomDataType.equals("DCJump")) {
                        Log.i(TAG, "DCJump:" + param);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Log.d(TAG, "DCUrl: " + CustomDataValue);
                        intent.setData(Uri.parse(CustomDataValue));
                        mContext.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            break;
            default:
                break;
        }
    }

    /**
     * Returns 1 immediately; the activity is finished only from exitSuccess.
     */
    @Override
    public int exitGame() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "exitGame: ");
                JHSDK.getInstance().exit(mContext);
            }
        });
        return 1;
    }

    @Override
    public String getChannelName() {
        return "qianyi";
    }

    /**
     * No country information is supplied; callers receive null.
     */
    @Override
    public String getSdkCountryInfo() {
        return null;
    }

    /**
     * Quick login is reported as unavailable.
     */
    @Override
    public boolean quickLogin() {
        return false;
    }
}
