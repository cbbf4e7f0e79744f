/*
 * Hosts SettingsFragment in the shared toolbar layout of FragmentHostActivity.
 */
package com.cybetro.grid_puzzle.shared.ui.settings

import app.ui.FragmentHostActivity
import app.settings.SettingsFragment

class SettingsActivity : FragmentHostActivity() {
    override fun createFragment() = SettingsFragment()
}
