// Stand-in for Google User Messaging Platform (com.google.android.ump): told when a consent form is
// dismissed.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
