/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), whose ad
 * server is not here. It keeps the settings it is given; the app volume needs initialize() first,
 * as the SDK does. An interstitial load never fills (InterstitialAd).
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static boolean initialized;
    private static float appVolume = 1f;
    private static RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void setAppVolume(float volume) {
        if (!initialized) throw new IllegalStateException("MobileAds.initialize() must be called first.");
        appVolume = volume;
    }
}
