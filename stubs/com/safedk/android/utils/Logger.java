// Stand-in for SafeDK (com.safedk.android.utils): its logger, writing to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
