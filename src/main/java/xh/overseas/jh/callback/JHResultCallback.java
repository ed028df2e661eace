/*
 * Results JHSDK gives the game. Unlike XHResultCallback, it adds failure callbacks for logout and
 * exit, and login delivers a JHLoginInfo.
 */
package xh.overseas.jh.callback;

import xh.overseas.jh.base.bean.JHLoginInfo;

/**
 * The game's results from JHSDK.
 */
public interface JHResultCallback {
    void initSuccess();

    void initFail(int errorCode, String msg);

    void loginSuccess(JHLoginInfo loginInfo);

    void loginFail(int errorCode, String msg);

    void logoutSuccess();

    void logoutFail(int errorCode, String msg);

    void paySuccess();

    void payFail(int errorCode, String msg);

    void exitSuccess();

    void exitFail(int errorCode, String msg);
}
