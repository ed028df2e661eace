/*
 * Keeps the SDK's record of the signed-in user. login copies the user id and token into XHBean's
 * static fields, marks login_status, persists the whole login record through XHSaveDataUtils, and
 * then posts an update check to the UI thread. Later reads such as getUserInfo, isLogin,
 * getLoginType and the switch-account flag go back to the persisted store rather than to memory.
 * logout blanks both the memory fields and the stored keys. The sns helpers load the stored
 * record, edit its list of linked account types and save it back.
 */
package xh.overseas.sdk.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import xh.overseas.base.bean.XHBean;
import xh.overseas.base.bean.XHLoginInfo;
import xh.overseas.base.callback.XHTipsCallback;
import xh.overseas.base.utils.XHDebugUtils;
import xh.overseas.base.utils.XHSaveDataUtils;
import xh.overseas.sdk.XHSDK;
import xh.overseas.sdk.dialog.XHForceUpdateDialog;
import xh.overseas.sdk.utils.XHLanguageHelper;

/**
 * 用户控制类，获取用户信息，切换账号等
 */

public class XHUserConsole {

    private static XHUserConsole mInstance;

    /**
     * In-memory copy of the login type; when it is null or empty, getLoginType falls back to the
     * stored login_type value.
     */
    private String loginType;

    private XHUserConsole() {

    }

    public static XHUserConsole getInstance() {
        if (mInstance == null) {
            mInstance = new XHUserConsole();
        }
        return mInstance;
    }

    /**
     * 用户登录，保存用户信息
     */
    public void login(Activity context, XHLoginInfo loginInfo) {
        XHBean.userId = loginInfo.getUser_id();
        XHBean.token = loginInfo.getToken();
        XHDebugUtils.i("UserConsole is login...");
        XHSaveDataUtils.getInstance().saveData("login_status", "true");
        XHSaveDataUtils.getInstance().saveUserInfo(loginInfo);
        // forceUpdate builds a dialog, so it is posted to the UI thread; the post is made after
        // the storage calls above.
        context.runOnUiThread(() -> forceUpdate(context, loginInfo));
    }

    /**
     * 登出，清空用户信息
     */
    public void logout() {
        // Clears memory and storage, the cached loginType field too.
        XHBean.userId = "";
        loginType = "";
        XHBean.token = "";
        XHDebugUtils.i("UserConsole is logout...");
        // login_status is blanked rather than removed; isLogin only tests for emptiness, so this
        // reads as logged out.
        XHSaveDataUtils.getInstance().saveData("login_status", "");
        XHSaveDataUtils.getInstance().saveData("login_type", "");
        XHSaveDataUtils.getInstance().saveUserInfo(null);
    }


    /**
     * Reads from storage on every call rather than caching, so edits saved by setEmail or the sns
     * helpers are what the next caller sees.
     */
    public XHLoginInfo getUserInfo() {

        return XHSaveDataUtils.getInstance().getUserInfo();
    }

    /**
     * Returns without saving when no record is stored or when email is empty, so an empty value
     * never overwrites a saved address.
     */
    public void setEmail(String email) {
        XHLoginInfo userInfo = XHSaveDataUtils.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(email)) {
            return;
        }
        userInfo.setEmail(email);
        XHSaveDataUtils.getInstance().saveUserInfo(userInfo);
    }

    /**
     * Any non-empty stored value counts as logged in; login writes "true", but the value itself is
     * never compared.
     */
    public boolean isLogin() {
        String isLogin = XHSaveDataUtils.getInstance().readData("login_status");
        return !TextUtils.isEmpty(isLogin);

    }

    /**
     * The field starts null in a new process, so after a restart this returns the value that
     * setLoginType saved to storage.
     */
    public String getLoginType() {
        if (TextUtils.isEmpty(loginType)) {
            return XHSaveDataUtils.getInstance().readData("login_type");
        } else {
            return loginType;
        }
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
        XHSaveDataUtils.getInstance().saveData("login_type", loginType);
    }

    public boolean getIsSwitchAccount() {
        // Any non-empty string passed to setIsSwitchAccount reads back as true; pass an empty
        // string to clear it.
        String isSwitchAccount = XHSaveDataUtils.getInstance().readData("is_switch_account");
        return !TextUtils.isEmpty(isSwitchAccount);
    }

    public void setIsSwitchAccount(String isSwitchAccount) {
        XHSaveDataUtils.getInstance().saveData("is_switch_account", isSwitchAccount);
    }

    /**
     * Appends without checking for duplicates; for example, list [1] with type 1 becomes [1, 1].
     */
    public void setSnsData(int type) {
        XHLoginInfo userInfo = getUserInfo();
        List<Integer> snsList = userInfo.getSns_list();
        snsList.add(type);
        userInfo.setSns_list(snsList);
        XHSaveDataUtils.getInstance().saveUserInfo(userInfo);
    }

    public void removeSnsData(int type) {
        XHLoginInfo userInfo = getUserInfo();
        List<Integer> snsList = userInfo.getSns_list();
        // The cast selects List.remove(Object), which removes the first matching value instead of
        // an index. With [3, 5] and type 5 the result is [3], whereas remove(5) would throw
        // IndexOutOfBoundsException.
        snsList.remove((Integer) type);
        userInfo.setSns_list(snsList);
        XHSaveDataUtils.getInstance().saveUserInfo(userInfo);
    }

    /**
     * Shows nothing unless is_update is set, and setCancelable(false) is applied to the dialog.
     * The left button dismisses it, or, when is_force_update is set, reports exit through the SDK
     * result callback. The right button opens skip_url with ACTION_VIEW without closing the
     * dialog.
     */
    private void forceUpdate(Activity context, XHLoginInfo loginInfo) {
        boolean is_update = loginInfo.getIs_update();
        boolean notCancel = loginInfo.getIs_force_update();
        if (is_update) {
            String url = loginInfo.getSkip_url();
            XHForceUpdateDialog dialog = new XHForceUpdateDialog(context);
            dialog.setTipsMsg(loginInfo.getShow_content()).setRightMsg(XHLanguageHelper.getInstance().getString("sure"));
            dialog.setLeftMsg(XHLanguageHelper.getInstance().getString("cancel"));
            dialog.setTipsCallback(new XHTipsCallback() {
                @Override
                public void left() {
                    if (notCancel) {
                        if (XHSDK.getInstance().xhResultCallback != null) {
                            XHSDK.getInstance().xhResultCallback.exitSuccess();
                        } else {
                            // With no result callback set, a forced update only logs here and the
                            // dialog stays open.
                            XHDebugUtils.e("exit callback fail, place call init");
                        }
                    } else {
                        dialog.dismiss();
                    }
                }

                @Override
                public void right() {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
