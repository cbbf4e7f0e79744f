/*
 * Stand-in for Play's in-app review (com.google.android.play:review), whose Play Store is not
 * here. A request succeeds with a ReviewInfo, and a launch completes at once with no dialog.
 */
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
