/*
 * Each load stores its ad on the activity, replacing any earlier one; failed loads are not handled
 * here, so the field keeps its previous value.
 */
package app.puzzle

import com.cybetro.grid_puzzle.tents.ui.puzzle.TentsActivity
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** Keeps a loaded interstitial for the puzzle screen's next offer. */
class StartupCallback(private val activity: TentsActivity) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        activity.interstitialAd = interstitialAd
    }
}
