/*
 * One class serves both roles, chosen by how the caller registers it; the target must fit, a
 * Dialog for clicks and a Preference or null for changes, or the cast throws, and both accept the
 * event.
 */
package app.puzzle

import android.app.Dialog
import androidx.preference.Preference

/**
 * The settings' listeners: kind 2, a click that shows its dialog; kind 1, the show_time switch,
 * which enables the puzzle timer switch (the target) only while it is on.
 */
class SettingsActionListener(private val kind: Int, private val target: Any?) :
    Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        (target as Dialog).show()
        return true
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        (target as Preference?)?.isEnabled = newValue as Boolean
        return true
    }
}
