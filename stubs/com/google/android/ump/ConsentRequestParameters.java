// Stand-in for Google User Messaging Platform (com.google.android.ump): what a consent update is
// asked with.
package com.google.android.ump;

public final class ConsentRequestParameters {
    public static final class Builder {
        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
