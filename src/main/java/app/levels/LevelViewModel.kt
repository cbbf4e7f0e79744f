/*
 * Keeps a level's list state across configuration changes; the puzzles LiveData is queried once
 * per view model, and the factory builds one for its level.
 */
package app.levels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.callback.ResetCallback
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel

/** One difficulty's puzzle list. */
class LevelViewModel(val generatedLevel: DifficultyLevel) : ViewModel() {
    /** The level's active puzzles, in index order. */
    val puzzles = PuzzleDatabase.INSTANCE.puzzleDao.getLevelPuzzles(generatedLevel.ordinal)

    /** Whether puzzles of the level remain to be unlocked. */
    var hasMoreLevels = false

    /** What the reset dialog confirms. */
    var resetCallback: ResetCallback? = null
}

class LevelViewModelFactory(private val level: DifficultyLevel) : ViewModelProvider.Factory {
    /**
     * Unchecked: a LevelViewModel is returned whatever class is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LevelViewModel(level) as T
}
