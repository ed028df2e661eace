// Stand-in for Android MultiDex (android.support.multidex): nothing to install, everything is in
// one dex here.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
