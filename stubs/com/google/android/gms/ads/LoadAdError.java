/* Stand-in for the Mobile Ads LoadAdError (see MobileAds): the app reads nothing of it. */
package com.google.android.gms.ads;

public final class LoadAdError {
}
