package app.settings

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.preference.ListPreference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference

import b3.M_2
import b3.S_2
import b3.c_2

import com.cybetro.grid_puzzle.shared.ui.settings.SettingsActivity
import com.cybetro.grid_puzzle.tents.R
import com.cybetro.grid_puzzle.tents.TentsApp
import com.google.android.gms.internal.play_billing.B_2

import h.d_2
import h.p_2

import kotlinx.coroutines.launch

import settings.ui.s_2

import q5.F_2
import q5.x_2

import app.puzzle.SettingsActionListener
import app.dialog.DialogCancelListener
import app.telemetry.DispatchingHandler

private const val PREF_RESET_PUZZLES = "reset_puzzles"
private const val PREF_SHOW_PUZZLE_TIMER = "show_puzzle_timer"
private const val PREF_SHOW_TIME = "show_time"

class SettingsFragment : s_2() {
	lateinit var app: TentsApp
	lateinit var prefs: SharedPreferences

	override fun c(rootKey: String?) {
		activity?.let { activity ->
			app = activity.application as TentsApp
			// Without an activity, app and prefs stay uninitialized, and the prefs read further
			// down throws.
			prefs = activity.getSharedPreferences(o0.x_2.a(activity), Context.MODE_PRIVATE)
		}
		val manager = this.b ?: throw RuntimeException("This should be called after super.onCreate.")

		var screen = manager.d(requireContext())
		if (rootKey != null) {
			val _screen = screen.B(rootKey)
			require(_screen is PreferenceScreen) { "Preference object with key $rootKey is not a PreferenceScreen" }
			screen = _screen
		}
		// Attach the screen and schedule binding it to the list once the view is ready
		val preferenceManager = this.b
		val previousScreen = preferenceManager.h
		// Swaps only on an actual change. The previous screen gets n() first, and message 1 is
		// posted only while e is set and none is pending, so repeated calls queue it once.
		if (screen !== previousScreen) {
			previousScreen?.n()
			preferenceManager.h = screen
			if (screen != null) {
				d = true
				if (e) {
					if (!g.hasMessages(1)) {
						g.obtainMessage(1).sendToTarget()
					}
				}
			}
		}

		val puzzleSpecificPreferences =
			b("puzzle_specific_preferences") as PreferenceCategory?
		if (puzzleSpecificPreferences != null) {
			// Fails early if the app was never attached
			app
			val context = this.b.a

			val highlightFinishedPreference = SwitchPreference(context, null)
			highlightFinishedPreference.v("highlight_finished_lines")
			val highlightFinishedTitle = context.resources.getString(R.string.settings_highlight_finished_lines_title)
			// h() runs only when the title text actually changes.
			if (!TextUtils.equals(highlightFinishedTitle, highlightFinishedPreference.h)) {
				highlightFinishedPreference.h = highlightFinishedTitle
				highlightFinishedPreference.h()
			}
			highlightFinishedPreference.u = true

			val showTentTreeConnectionsPreference = SwitchPreference(context, null)
			showTentTreeConnectionsPreference.v("show_tree_tent_connections")
			val showTentTreeConnectionsTitle = context.resources.getString(R.string.settings_tree_tent_connection_title)
			if (!TextUtils.equals(showTentTreeConnectionsTitle, showTentTreeConnectionsPreference.h)) {
				showTentTreeConnectionsPreference.h = showTentTreeConnectionsTitle
				showTentTreeConnectionsPreference.h()
			}
			showTentTreeConnectionsPreference.u = true

			val preferenceList =
				listOf(
					highlightFinishedPreference,
					showTentTreeConnectionsPreference,
				)
			for (preference in preferenceList) {
				if (preference.C) {
					preference.C = false
					preference.h()
				}
				puzzleSpecificPreferences.A(preference)
			}
		}

		// Exactly one follow-system option is listed. Below API 29 it is FOLLOW_SYSTEM_COMPAT, and
		// from API 29 on it is FOLLOW_SYSTEM.
		val isPreQ = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
		val darkModeEntries = DarkMode.entries.filter { if (isPreQ) it != DarkMode.FOLLOW_SYSTEM else it != DarkMode.FOLLOW_SYSTEM_COMPAT }
		// Entries and values come from the same filtered list, so index i of both refers to the
		// same DarkMode.
		val darkModePreferenceEntries =
			darkModeEntries
				.map { getString(it.titleRes) }
				.toTypedArray<CharSequence>()
		val darkModePreferenceValues =
			darkModeEntries
				.map { it.value }
				.toTypedArray<CharSequence>()
		(b("dark_mode") as ListPreference?)?.apply {
			C(darkModePreferenceEntries)
			V = darkModePreferenceValues
			u = "followSystem"
			e = PreferenceChangeListener(this@SettingsFragment, 0)
		}

		val colorThemePreferenceEntries =
			ColorTheme.entries
				.map { getString(it.titleRes) }
				.toTypedArray<CharSequence>()
		val colorThemePreferenceValues = ColorTheme.entries.map { it.value }.toTypedArray<CharSequence>()
		(b("color_theme") as ListPreference?)?.apply {
			C(colorThemePreferenceEntries)
			V = colorThemePreferenceValues
			e = PreferenceChangeListener(this@SettingsFragment, 1)
		}

		val languagePreferenceValues = Language.entries.map { it.code }.toTypedArray<CharSequence>()
		val languagePreferenceEntries = Language.entries.map { it.displayName }.toTypedArray<CharSequence>()
		// Index 0 is relabelled as the automatic choice. This throws if Language has no entries.
		languagePreferenceEntries[0] = getString(R.string.settings_language_auto)
		val languageCode =
			if (p_2.b().a.a.isEmpty().not()) {
				p_2
					.b()
					.a.a
					.get(0)
					?.language ?: "en"
			} else {
				"default"
			}

		(b("language") as ListPreference?)?.apply {
			C(languagePreferenceEntries)
			V = languagePreferenceValues
			D(languageCode)
			e = DispatchingHandler(1)
		}

		val resetPuzzlesPreference = b(PREF_RESET_PUZZLES)

		// With no activity, no dialog is built and the reset preference gets no click listener.
		activity?.apply {
			val builder = w3.b_2(this)
			val params = builder.c as d_2
			params.d = params.a.getText(R.string.settings_reset_puzzles_title)
			params.f = params.a.getText(R.string.settings_reset_puzzles_dialog)
			val confirmListener = ResetPuzzlesListener(this@SettingsFragment, this)
			params.g = params.a.getText(R.string.settings_reset_puzzles_dialog_confirm)
			params.h = confirmListener
			val cancelListener = DialogCancelListener(1)
			params.i = params.a.getText(R.string.all_cancel)
			params.j = cancelListener
			val dialog = builder.f()
			resetPuzzlesPreference?.f = SettingsActionListener(2, dialog)
		}

		// May be null; the show_time listener below then receives null.
		val showPuzzleTimerPreference = b(PREF_SHOW_PUZZLE_TIMER) as SwitchPreference?
		if (prefs.getBoolean(PREF_SHOW_TIME, true) == false) {
			showPuzzleTimerPreference?.w(false)
		}

		(b(PREF_SHOW_TIME) as SwitchPreference?)?.apply {
			e = SettingsActionListener(1, showPuzzleTimerPreference)
		}
	}

	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?,
	) {
		super.onViewCreated(view, savedInstanceState)
		(activity as? SettingsActivity)?.apply {
			// Read on the main thread before launching; the coroutine gets only the boolean.
			val isDarkMode =
				(
					(
						c_2
							.d(this)
							.g as M_2
					).a_5() as S_2
				).a() == 3
			x_2
				.a(B_2.A(x_2.b(), F_2.b))
				.launch { recreateActivityCoroutine(this@apply, isDarkMode, this@SettingsFragment) }
		}
	}
}
