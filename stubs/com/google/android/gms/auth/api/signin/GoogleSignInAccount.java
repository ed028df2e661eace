// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): a signed-in account.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    /**
     * Gives the stored token; the real class returns null unless the sign-in options called
     * requestIdToken.
     */
    public String getIdToken() {
        return idToken;
    }
}
