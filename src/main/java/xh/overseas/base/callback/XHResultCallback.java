/*
 * Results XHSDK reports to the game; JHChannelSdk implements it and forwards each method to its
 * JHChannelCallBack.
 */
package xh.overseas.base.callback;

import xh.overseas.base.bean.XHLoginInfo;

/**
 * The game's results from XHSDK.
 */
public interface XHResultCallback {
    void initSuccess();

    void initFail(int code, String msg);

    void loginSuccess(XHLoginInfo loginInfo);

    void loginFail(int code, String msg);

    void logoutSuccess();

    void paySuccess();

    void payFail(int code, String msg);

    void exitSuccess();
}
