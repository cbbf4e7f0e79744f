/*
 * Reads the ad-free state on the calling coroutine's dispatcher, then posts a
 * RecreateActivityRunnable with it to the UI thread.
 */
package app.settings

import androidx.fragment.app.FragmentActivity
import app.billing.BillingRepository

suspend fun recreateActivityCoroutine(
	activity: FragmentActivity,
	isDarkMode: Boolean,
	fragment: SettingsFragment,
) {
	val hasAdsRemoved = BillingRepository.getGameInstance().isAdFree()
	activity.runOnUiThread(RecreateActivityRunnable(hasAdsRemoved, isDarkMode, fragment, activity))
}
