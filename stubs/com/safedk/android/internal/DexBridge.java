// Stand-in for SafeDK (com.safedk.android.internal): the app start hook, which does nothing here.
package com.safedk.android.internal;

import android.content.Context;

public final class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
    }
}
