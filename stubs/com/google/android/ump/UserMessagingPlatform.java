/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump), which is not served
 * here. No consent is required here: the information update succeeds at once with status
 * NOT_REQUIRED, and no form is shown, so the dismissed listener is called at once.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
