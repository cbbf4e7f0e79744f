/*
 * A suspending coroutine body for the level-select screen: it finds the level's next unfinished
 * active puzzle after index and passes the result, null when none remains, to ContinueButtonUpdate
 * with kind 2.
 */
package app.levelselect

import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import app.updates.ContinueButtonUpdate
import kotlinx.coroutines.CoroutineScope

class NextUnfinishedLoader(
    private val level: DifficultyLevel,
    private val index: Int,
    private val fragment: LevelSelectFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val nextIndex = PuzzleDatabase.INSTANCE.puzzleDao.findNextUnfinishedIndex(level.ordinal, index)
        // The query runs in the coroutine. The update is posted only while the fragment has
        // an activity.
        fragment.activity?.runOnUiThread(ContinueButtonUpdate(nextIndex, fragment, level, 2))
    }
}
