/*
 * Runs as a suspend function on a coroutine scope: it takes the puzzles returned by
 * app.loadPuzzles(0) and inserts them through the puzzle DAO of the shared database instance.
 */
package app.puzzle.db

import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import com.cybetro.grid_puzzle.tents.TentsApp
import kotlinx.coroutines.CoroutineScope

class LoadPuzzlesCoroutine(private val app: TentsApp) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val puzzles = app.loadPuzzles(0)
        val dao = PuzzleDatabase.getInstance(app).getPuzzleDao()
        dao.insertPuzzles(puzzles)
    }
}
