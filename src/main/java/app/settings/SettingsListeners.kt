/*
 * Reacts to two settings actions: a language choice is handed to AppCompat as the app-wide locale
 * list, and a confirmed reset clears the play state of every played puzzle on a background
 * coroutine.
 */
package app.settings

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The language setting: "default" follows the system, any other value is a language tag. */
class LanguageChangeListener : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // Any value other than "default" must be a String of language tags; the empty list makes
        // AppCompat follow the system's languages again.
        val appLocale = if (newValue == "default") LocaleListCompat.getEmptyLocaleList() else LocaleListCompat.forLanguageTags(newValue as String)
        AppCompatDelegate.setApplicationLocales(appLocale)
        // Returning true lets the preference keep the new value.
        return true
    }
}

/** The reset dialog's confirmation: every played puzzle loses its play state. */
class ResetPuzzlesListener(private val fragment: SettingsFragment, private val activity: FragmentActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The database calls run on the IO dispatcher, away from the main thread the click arrives
        // on.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val dao = PuzzleDatabase.INSTANCE.puzzleDao
            // Each puzzle is reset by its level ordinal and puzzleIndex; with no played puzzles
            // nothing is reset.
            for (puzzle in dao.findPlayedPuzzles()) dao.resetPuzzle(puzzle.level.ordinal, puzzle.puzzleIndex)
        }
    }
}
