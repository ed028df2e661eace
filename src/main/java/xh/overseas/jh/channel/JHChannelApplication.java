package xh.overseas.jh.channel;

import xh.overseas.sdk.XHApplication;

/**
 * The channel's Application: the XH SDK's own set-up runs in its onCreate.
 */
public class JHChannelApplication extends XHApplication {
}
