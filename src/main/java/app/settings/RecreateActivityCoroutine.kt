package app.settings

import androidx.fragment.app.FragmentActivity
import gms.util.PlayUtils

suspend fun recreateActivityCoroutine(
	activity: FragmentActivity,
	isDarkMode: Boolean,
	fragment: SettingsFragment,
) {
	val hasAdsRemoved = PlayUtils.getGameInstance().hasAdsRemoved()
	// The result is applied on the UI thread, whatever thread ran the lookup.
	activity.runOnUiThread(RecreateActivityRunnable(hasAdsRemoved, isDarkMode, fragment, activity))
}
