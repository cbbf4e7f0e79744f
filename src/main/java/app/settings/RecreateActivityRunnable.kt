/*
 * Bundles the ad-removal and consent flags with the settings fragment and its activity into a
 * Runnable that can be posted and run later.
 */
package app.settings

import androidx.fragment.app.FragmentActivity

/**
 * Applies the ad and consent state to the settings screen on its thread. No setting of this app
 * depends on them, so there is nothing to change.
 */
class RecreateActivityRunnable(
    private val hasAdsRemoved: Boolean,
    private val consentObtained: Boolean,
    private val fragment: SettingsFragment,
    private val activity: FragmentActivity,
) : Runnable {
    override fun run() {}
}
