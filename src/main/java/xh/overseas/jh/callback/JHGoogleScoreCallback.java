/*
 * Outcome callback: success, or an error code with its message.
 */
package xh.overseas.jh.callback;

public interface JHGoogleScoreCallback {
    void success();

    void error(int errorCode, String msg);
}
