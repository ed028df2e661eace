// Stand-in for the Facebook SDK (com.facebook): passes activity results to the handlers registered
// for their request codes.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    /** Returns whether a handler took the request code. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
