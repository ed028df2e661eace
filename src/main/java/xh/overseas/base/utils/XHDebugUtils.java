/*
 * Static wrappers over android.util.Log at info, debug and error level, all writing under the
 * fixed tag "xhsdk".
 */
package xh.overseas.base.utils;

import android.util.Log;

/**
 * SDK log lines under one tag.
 */
public class XHDebugUtils {
    private static final String TAG = "xhsdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
