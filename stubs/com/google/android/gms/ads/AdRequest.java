/* Stand-in for the Mobile Ads AdRequest (see MobileAds). */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
