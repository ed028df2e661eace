package xh.overseas.jh.channel;

import xh.overseas.jh.callback.JHResultCallback;

/**
 * The channel's results, handed on to JHSDK: the same methods as JHResultCallback.
 */
public interface JHChannelCallBack extends JHResultCallback {
}
