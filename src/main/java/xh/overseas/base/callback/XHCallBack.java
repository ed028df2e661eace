/*
 * Single-method callback carrying one result value, as in showBindEmail.
 */
package xh.overseas.base.callback;

public interface XHCallBack<T> {
    void call(T t);
}
