package app.settings

import androidx.preference.Preference
import com.cybetro.grid_puzzle.tents.TentsApp

class PreferenceChangeListener(
	private val owner: SettingsFragment,
	private val kind: Int,
) : Preference.OnPreferenceChangeListener {
	override fun onPreferenceChange(
		preference: Preference,
		newValue: Any?,
	): Boolean {
		// Kind 0 is set on the dark mode list; other kinds recreate the activity.
		when (kind) {
			0 -> {
				// Fails early if the fragment never attached its app
				owner.app
				TentsApp.applyNightMode(newValue as String)
			}
			else -> {
				owner.activity?.recreate()
			}
		}
		// true lets the preference save the new value.
		return true
	}
}
