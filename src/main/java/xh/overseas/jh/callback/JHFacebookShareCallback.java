/*
 * Share outcome: success, cancel, or an error code with message.
 */
package xh.overseas.jh.callback;

public interface JHFacebookShareCallback {
    void success();

    void cancel();

    void error(int errorCode, String msg);
}
