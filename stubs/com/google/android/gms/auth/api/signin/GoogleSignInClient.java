// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): starts the device's sign-in
// screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * Clears no signed-in account here, unlike Google Sign-In.
     */
    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
