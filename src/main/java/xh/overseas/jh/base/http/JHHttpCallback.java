package xh.overseas.jh.base.http;

import xh.overseas.base.callback.XHHttpCallback;

/**
 * JHHttpClient's result: the same as XHHttpCallback.
 */
public interface JHHttpCallback extends XHHttpCallback {
}
