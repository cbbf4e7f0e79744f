package app.settings

import androidx.preference.Preference
import com.cybetro.grid_puzzle.tents.TentsApp
import settings.ui.l_2

class PreferenceChangeListener(
	private val owner: SettingsFragment,
	private val kind: Int,
) : l_2 {
	override fun c(
		preference: Preference,
		newValue: Any?,
	) {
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
	}
}
