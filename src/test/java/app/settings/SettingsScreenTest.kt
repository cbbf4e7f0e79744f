/*
 * Drives the settings screen through its preference fragment, reading the summaries and switch
 * states it shows and making choices through the preferences' change listeners. A choice is
 * applied as the list dialog would apply it, so the listener's side effects run before the value
 * is saved. The tests check those side effects: the night mode, the app locale, the timer switch
 * being enabled, the activity being recreated with a new colour theme, and puzzle progress being
 * cleared only after the reset is confirmed.
 */
package app.settings

import android.util.TypedValue
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import app.answerDialog
import app.closeDatabase
import app.io
import app.played
import app.prefs
import app.waitFor
import com.cybetro.grid_puzzle.shared.R
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel
import com.cybetro.grid_puzzle.shared.ui.settings.SettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @After
    fun tearDown() = closeDatabase()

    /**
     * Set by launch, which each test must call before using fragment or find.
     */
    private lateinit var controller: ActivityController<SettingsActivity>

    /**
     * Gives pending work one waitFor pass, then finds the fragment in the activity the controller
     * holds now, which is a new one after recreation.
     */
    private fun fragment(): SettingsFragment {
        waitFor { true }
        return controller.get().supportFragmentManager.findFragmentById(R.id.fragment_container) as SettingsFragment
    }

    private fun <T : Preference> find(key: String) = fragment().findPreference<T>(key)!!

    /** Picks a value as the list's dialog does: the listener first, then the value is saved. */
    private fun choose(key: String, value: String) {
        val list = find<ListPreference>(key)
        // If the listener rejects the value it is not saved, just as the dialog would not save it.
        if (list.callChangeListener(value)) list.value = value
        waitFor { true }
    }

    private fun launch() {
        controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
    }

    @Test
    fun theStoredValuesShowAndChoicesTakeEffect() {
        prefs().edit().putString("color_theme", "purple").putBoolean("show_time", false).commit()
        launch()
        // The dark mode list has no value stored, so its summary shows the entry of its default.
        assertEquals("Follow the system", find<ListPreference>("dark_mode").summary)
        assertEquals("Purple", find<ListPreference>("color_theme").summary)
        assertFalse(find<SwitchPreference>("show_time").isChecked)
        // With show_time off, the timer switch is disabled, and turning show_time on enables it
        // again.
        assertFalse(find<SwitchPreference>("show_puzzle_timer").isEnabled)
        assertEquals(true, find<SwitchPreference>("highlight_finished_lines").isChecked)
        assertEquals(true, find<SwitchPreference>("show_tree_tent_connections").isChecked)

        // Choosing dark sets the app-wide night mode to yes and stores the list's value.
        choose("dark_mode", "dark")
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("dark", prefs().getString("dark_mode", null))
        choose("language", "en")
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        val showTime = find<SwitchPreference>("show_time")
        if (showTime.callChangeListener(true)) showTime.isChecked = true
        assertEquals(true, find<SwitchPreference>("show_puzzle_timer").isEnabled)

        val before = controller.get()
        choose("color_theme", "red")
        // A new colour theme recreates the activity, so the test waits until the controller holds
        // a different instance and then reads the theme_name attribute from its theme.
        waitFor { controller.get() !== before }
        val value = TypedValue()
        controller.get().theme.resolveAttribute(com.cybetro.grid_puzzle.tents.R.attr.theme_name, value, true)
        assertEquals("red", value.string)
    }

    @Test
    fun resettingPuzzlesAsksFirst() {
        played(DifficultyLevel.MILD, 1, 1000, 100)
        played(DifficultyLevel.SUPER_FIENDISH, 4, 2000, 20)
        launch()
        val dao = PuzzleDatabase.INSTANCE.puzzleDao
        // Declines first and checks that both played puzzles remain, then confirms the reset.
        for (answer in listOf(AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE)) {
            find<Preference>("reset_puzzles").performClick()
            answerDialog(answer)
            if (answer == AlertDialog.BUTTON_NEGATIVE) assertEquals(2, io { dao.findPlayedPuzzles() }.size)
        }
        waitFor { io { dao.findPlayedPuzzles() }.isEmpty() }
        // After the reset the row still exists but its progress is null.
        assertEquals(null, io { dao.findPuzzle(DifficultyLevel.MILD.ordinal, 1) }!!.progress)
    }
}
