// Stand-in for the Facebook SDK (com.facebook): the CallbackManager, a map from request code to
// handler that registerCallback fills.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CallbackManagerImpl implements CallbackManager {
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new ConcurrentHashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
