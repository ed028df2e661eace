// Stand-in for Google Play In-App Review (com.google.android.play.core.review): makes a
// ReviewManager.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
