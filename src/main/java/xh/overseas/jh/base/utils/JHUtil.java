package xh.overseas.jh.base.utils;

import xh.overseas.base.utils.XHUtil;

/**
 * The JH layer's device and app facts: the same as XHUtil.
 */
public class JHUtil extends XHUtil {
}
