/*
 * A UI-thread Runnable that does one of two things on a TentsActivity, chosen by kind. Kind 0 ends
 * a busy phase and then either shows an interstitial ad or marks the puzzle complete. Any other
 * kind applies the app volume to the Mobile Ads SDK, initializing the SDK first if needed, and
 * then loads an interstitial ad whose result goes to StartupCallback.
 */
package app.puzzle

import androidx.core.view.isInvisible
import com.cybetro.grid_puzzle.tents.R
import com.cybetro.grid_puzzle.tents.TentsApp
import com.cybetro.grid_puzzle.tents.ui.puzzle.TentsActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Only kind 0 is special, and every other value takes the ad-loading branch.
 */
class StartupRunnable(
    val activity: TentsActivity,
    val kind: Int
): Runnable {
    override fun run() {
        when (kind) {
            // Hides the status text, clears the busy flag and re-enables board configuration. Only
            // an active screen shows an interstitial; otherwise the puzzle is marked complete.
            0 -> {
                activity.binding.statusText.isInvisible = true
                activity.puzzleViewModel.isBusy = false
                activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                activity.setMenuItemEnabled(R.id.menu_item_board_configuration, true)

                if (activity.puzzleViewModel.isActive) {
                    activity.showInterstitialAd()
                } else {
                    activity.puzzleViewModel.isComplete =  true
                }
            }
            else -> {
                // The volume is applied before the load request is made.
                val volume = activity.appVolume
                try {
                    MobileAds.setAppVolume(volume)
                } catch (e: IllegalStateException) {
                    // The ads SDK is not initialized yet: initialize it, then apply the volume again
                    val testDeviceIds = ArrayList<String>()
                    // An empty test-device list is set before initialize, so the configuration is
                    // in place when initialization runs.
                    MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build())
                    MobileAds.initialize(activity.application)
                    MobileAds.setAppVolume(volume)
                } catch (e: Exception) {

                }

                // The ad unit id comes from the TentsApp instance, and StartupCallback receives
                // either the loaded ad or the failure for this activity.
                InterstitialAd.load(
                    activity, (activity.application as TentsApp).adUnitId,
                    AdRequest.Builder().build(),
                    StartupCallback(activity))
            }
        }
    }
}
