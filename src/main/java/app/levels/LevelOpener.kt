/*
 * Starts the puzzle screen with the intent TentsApp.createPuzzleIntent builds for the row's level
 * and index; a null index throws at the !! check.
 */
package app.levels

import androidx.fragment.app.Fragment
import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel
import com.cybetro.grid_puzzle.tents.TentsApp

/** Opens the puzzle of a list row: kind 1 for the recent list's rows. */
class LevelOpener(private val fragment: Fragment, private val kind: Int) : (DifficultyLevel, Int?) -> Unit {
    override fun invoke(level: DifficultyLevel, index: Int?) {
        fragment.startActivity(TentsApp.createPuzzleIntent(fragment.requireActivity(), level, index!!))
    }
}
