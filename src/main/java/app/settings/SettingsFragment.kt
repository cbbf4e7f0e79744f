/*
 * Builds the settings screen from R.xml.preferences and then adjusts it in code. It adds two
 * puzzle switches, fills the dark mode, color theme and language lists from enums, and attaches
 * change and click listeners. It also makes the timer switch depend on the show-time setting.
 * After the view exists, it reads the ad consent status and launches a background coroutine that
 * ends in an activity-recreation runnable.
 */
package app.settings

import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference

import com.cybetro.grid_puzzle.shared.ui.settings.SettingsActivity
import com.cybetro.grid_puzzle.tents.R
import com.cybetro.grid_puzzle.tents.TentsApp
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import androidx.preference.PreferenceManager

import app.puzzle.SettingsActionListener
import app.dialog.DialogCancelListener

/**
 * Keys used with findPreference and SharedPreferences. If a key is missing from the XML,
 * findPreference returns null and the matching setup is skipped.
 */
private const val PREF_RESET_PUZZLES = "reset_puzzles"
private const val PREF_SHOW_PUZZLE_TIMER = "show_puzzle_timer"
private const val PREF_SHOW_TIME = "show_time"

class SettingsFragment : PreferenceFragmentCompat() {
	/**
	 * Assigned only when the fragment has an activity during onCreatePreferences. Reading it
	 * before then throws UninitializedPropertyAccessException.
	 */
	lateinit var app: TentsApp
	/**
	 * Read at the show-time check below, so it must be assigned before that line runs.
	 */
	lateinit var prefs: SharedPreferences

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		// Both fields are set before the XML is inflated, because later steps in this method read
		// them.
		activity?.let { activity ->
			app = activity.application as TentsApp
			prefs = PreferenceManager.getDefaultSharedPreferences(activity)
		}
		setPreferencesFromResource(R.xml.preferences, rootKey)

		val puzzleSpecificPreferences =
			findPreference<PreferenceCategory>("puzzle_specific_preferences")
		if (puzzleSpecificPreferences != null) {
			// Fails early if the app was never attached
			app
			val context = preferenceManager.context

			val highlightFinishedPreference = SwitchPreference(context, null)
			highlightFinishedPreference.key = "highlight_finished_lines"
			highlightFinishedPreference.title = context.resources.getString(R.string.settings_highlight_finished_lines_title)
			// The switch shows as on until the user stores a value.
			highlightFinishedPreference.setDefaultValue(true)

			val showTentTreeConnectionsPreference = SwitchPreference(context, null)
			showTentTreeConnectionsPreference.key = "show_tree_tent_connections"
			showTentTreeConnectionsPreference.title = context.resources.getString(R.string.settings_tree_tent_connection_title)
			showTentTreeConnectionsPreference.setDefaultValue(true)

			val preferenceList =
				listOf(
					highlightFinishedPreference,
					showTentTreeConnectionsPreference,
				)
			for (preference in preferenceList) {
				// Turning this off removes the left indent kept for icons, matching the other
				// rows.
				preference.isIconSpaceReserved = false
				puzzleSpecificPreferences.addPreference(preference)
			}
		}

		val isPreQ = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
		// Before Android Q, FOLLOW_SYSTEM is removed, and from Q on, FOLLOW_SYSTEM_COMPAT is
		// removed, so only one follow option is listed. Entries and values come from the same
		// filtered list, so their indexes line up.
		val darkModeEntries = DarkMode.entries.filter { if (isPreQ) it != DarkMode.FOLLOW_SYSTEM else it != DarkMode.FOLLOW_SYSTEM_COMPAT }
		val darkModePreferenceEntries =
			darkModeEntries
				.map { getString(it.titleRes) }
				.toTypedArray<CharSequence>()
		val darkModePreferenceValues =
			darkModeEntries
				.map { it.value }
				.toTypedArray<CharSequence>()
		findPreference<ListPreference>("dark_mode")?.apply {
			entries = darkModePreferenceEntries
			entryValues = darkModePreferenceValues
			setDefaultValue("followSystem")
			onPreferenceChangeListener = PreferenceChangeListener(this@SettingsFragment, 0)
		}

		val colorThemePreferenceEntries =
			ColorTheme.entries
				.map { getString(it.titleRes) }
				.toTypedArray<CharSequence>()
		val colorThemePreferenceValues = ColorTheme.entries.map { it.value }.toTypedArray<CharSequence>()
		findPreference<ListPreference>("color_theme")?.apply {
			entries = colorThemePreferenceEntries
			entryValues = colorThemePreferenceValues
			onPreferenceChangeListener = PreferenceChangeListener(this@SettingsFragment, 1)
		}

		val languagePreferenceValues = Language.entries.map { it.code }.toTypedArray<CharSequence>()
		val languagePreferenceEntries = Language.entries.map { it.displayName }.toTypedArray<CharSequence>()
		// Only the label of the first language entry is replaced. Its value code stays as it is.
		languagePreferenceEntries[0] = getString(R.string.settings_language_auto)
		// This uses the first app locale's language, or "en" if that locale is null, or "default"
		// when no app locale is set. It is written into the preference each time, replacing
		// whatever was stored.
		val languageCode =
			if (AppCompatDelegate.getApplicationLocales().isEmpty.not()) {
				AppCompatDelegate
					.getApplicationLocales()
					.get(0)
					?.language ?: "en"
			} else {
				"default"
			}

		findPreference<ListPreference>("language")?.apply {
			entries = languagePreferenceEntries
			entryValues = languagePreferenceValues
			value = languageCode
			onPreferenceChangeListener = LanguageChangeListener()
		}

		val resetPuzzlesPreference = findPreference<Preference>(PREF_RESET_PUZZLES)

		// The reset dialog is built here but not shown. It is handed to the reset preference's
		// click listener. Without an activity, no click listener is attached.
		activity?.apply {
			val builder = MaterialAlertDialogBuilder(this)
			builder.setTitle(R.string.settings_reset_puzzles_title)
			builder.setMessage(R.string.settings_reset_puzzles_dialog)
			val confirmListener = ResetPuzzlesListener(this@SettingsFragment, this)
			builder.setPositiveButton(R.string.settings_reset_puzzles_dialog_confirm, confirmListener)
			val cancelListener = DialogCancelListener(1)
			builder.setNegativeButton(R.string.all_cancel, cancelListener)
			val dialog = builder.create()
			resetPuzzlesPreference?.onPreferenceClickListener = SettingsActionListener(2, dialog)
		}

		val showPuzzleTimerPreference = findPreference<SwitchPreference>(PREF_SHOW_PUZZLE_TIMER)
		// A missing show_time value counts as true, so the timer switch is disabled only after
		// show_time has been explicitly saved as false.
		if (prefs.getBoolean(PREF_SHOW_TIME, true) == false) {
			showPuzzleTimerPreference?.isEnabled = false
		}

		findPreference<SwitchPreference>(PREF_SHOW_TIME)?.apply {
			// Changes to show_time go to a listener that holds the timer switch, which may be
			// null.
			onPreferenceChangeListener = SettingsActionListener(1, showPuzzleTimerPreference)
		}
	}

	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?,
	) {
		super.onViewCreated(view, savedInstanceState)
		(activity as? SettingsActivity)?.apply {
			val consentObtained =
				UserMessagingPlatform
					.getConsentInformation(this)
					.consentStatus == ConsentInformation.ConsentStatus.OBTAINED
			// The scope has its own Job, so the coroutine is not tied to the fragment's lifecycle.
			// The billing call runs on Dispatchers.IO.
			CoroutineScope(Job() + Dispatchers.IO)
				.launch { recreateActivityCoroutine(this@apply, consentObtained, this@SettingsFragment) }
		}
	}
}
