/*
 * A suspending coroutine body: the lookup runs on the caller's coroutine, and only the button
 * changes are posted to the UI thread.
 */
package app.levels

import android.view.View
import app.menu.ClickDispatcher
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import kotlinx.coroutines.CoroutineScope

/** Points the level screen's continue button at the level's first unfinished puzzle (none hides it). */
class ContinueButtonLoader(private val activity: LevelActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val level = activity.viewModel.generatedLevel
        // -1 as the starting point makes index 0 eligible, so this finds the lowest unfinished
        // index.
        val index = PuzzleDatabase.INSTANCE.puzzleDao.findNextUnfinishedIndex(level.ordinal, -1)
        activity.runOnUiThread {
            val fab = activity.binding.fab as ExtendedFloatingActionButton
            if (index == null) {
                fab.visibility = View.INVISIBLE
            } else {
                // Shown from 1: index 4 reads as the level name followed by #5.
                fab.text = activity.getString(level.nameRes) + " #" + (index + 1)
                fab.setOnClickListener(ClickDispatcher(activity, ClickDispatcher.LEVEL, index))
                fab.visibility = View.VISIBLE
            }
        }
    }
}
