package xh.overseas.base.utils;

import android.content.Context;

/**
 * Finds a resource id by type and name in the app's package.
 */
public class XHRESFinder {
    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
