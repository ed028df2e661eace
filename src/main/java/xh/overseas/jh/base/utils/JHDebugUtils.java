package xh.overseas.jh.base.utils;

import xh.overseas.base.utils.XHDebugUtils;

/**
 * The JH layer's log: the same as XHDebugUtils.
 */
public class JHDebugUtils extends XHDebugUtils {
}
