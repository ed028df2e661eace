package xh.overseas.base.callback;

/**
 * Result of a request: the reply's data on success, the server message or the failure otherwise.
 */
public interface XHHttpCallback {
    void success(String data);

    void error(String msg);
}
