package app

import android.os.Looper
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Lets the main looper and background work run until [done] holds. */
fun waitFor(done: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** Runs [block] off the main thread, where Room allows queries. */
fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

/** Closes the app's database once pack 0 is stored, so the next test's app builds its own. */
fun closeDatabase() {
    val database = PuzzleDatabase.INSTANCE ?: return
    waitFor { io { database.puzzleDao.countInPackRange(0, 5) } == 20 }
    database.close()
    PuzzleDatabase.INSTANCE = null
}
