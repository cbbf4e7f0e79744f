/*
 * A suspending job holding one puzzle row, which it writes through the shared database instance's
 * puzzle DAO when invoked.
 */
package save

import app.puzzle.db.PuzzleEntity
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import kotlinx.coroutines.CoroutineScope

/**
 * Writes the played puzzle's row (EditHistory.saveState's snapshot) to the database.
 */
class HistorySaveJob(private val puzzle: PuzzleEntity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        PuzzleDatabase.INSTANCE.getPuzzleDao().update(puzzle)
    }
}
