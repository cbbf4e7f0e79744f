/*
 * Runs the reset off the main thread: each index's puzzle is reset in the database on the IO
 * dispatcher, then the list's action mode is finished on the main thread, which empties its
 * selection.
 */
package app.callback

import app.levels.LevelListFragment
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Resets the selected puzzles of a level list (kind 2) once the reset is confirmed. */
class ResetCallback(private val kind: Int, private val fragment: LevelListFragment) {

    /** Clears the play state of the level's puzzles at these indices, then ends the selection. */
    fun reset(indices: IntArray) {
        val level = fragment.viewModel.generatedLevel
        // A new scope with its own Job, so it is not cancelled with the fragment.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            for (index in indices) PuzzleDatabase.INSTANCE.puzzleDao.resetPuzzle(level.ordinal, index)
            withContext(Dispatchers.Main) { fragment.actionMode?.finish() }
        }
    }
}
