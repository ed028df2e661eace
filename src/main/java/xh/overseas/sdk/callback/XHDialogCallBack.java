/*
 * Single callback a dialog fires when it closes; XHEmailBindDialog calls it from its dismiss.
 */
package xh.overseas.sdk.callback;

public interface XHDialogCallBack {
    void close();
}
