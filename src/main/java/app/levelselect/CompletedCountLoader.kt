package app.levelselect

import app.levels.DifficultyLevel
import app.puzzle.db.DatabaseHolder
import app.updates.CompletedCountUpdate
import kotlinx.coroutines.CoroutineScope

class CompletedCountLoader(
    private val level: DifficultyLevel,
    private val index: Int,
    private val fragment: LevelSelectFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val count = DatabaseHolder.getPuzzleDao().countCompleted(level.ordinal, index)
        // The count query runs in the coroutine. The update is posted only while the fragment has
        // an activity.
        fragment.activity?.runOnUiThread(CompletedCountUpdate(count, fragment, level, 2))
    }
}
