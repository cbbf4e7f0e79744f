/*
 * Helpers the Robolectric tests share: waiting on the paused main looper and on background
 * threads, running database calls off the main thread, resetting the app's database singletons,
 * seeding plays, and reading intents and dialogs.
 */
package app

import android.os.Looper
import app.billing.BillingRepository
import com.cybetro.grid_puzzle.shared.data_repo.billing.db.BillingDatabase
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel
import com.cybetro.grid_puzzle.tents.TentsApp
import androidx.preference.PreferenceManager
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/** Lets the main looper and background work run until [done] holds. */
fun waitFor(done: () -> Boolean) {
    // At most 1000 rounds of idling and a 10 ms sleep, so a condition still false after about ten
    // seconds of sleeping fails with an AssertionError.
    repeat(1000) {
        // The main looper is idled before each check, so even a condition already true lets posted
        // work run once.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** Waits until no coroutine or Room worker thread is running, five checks in a row. */
fun awaitBackgroundIdle() {
    var quiet = 0
    waitFor {
        val busy = Thread.getAllStackTraces().keys.any {
            (it.name.startsWith("DefaultDispatcher-worker") || it.name.startsWith("arch_disk_io")) && it.state == Thread.State.RUNNABLE
        }
        quiet = if (busy) 0 else quiet + 1
        quiet >= 5
    }
}

/** Runs [block] off the main thread, where Room allows queries. */
fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

/**
 * Closes the app's databases once the start's work is done (pack 0 and the store's six products
 * stored), so the next test's app builds its own.
 */
fun closeDatabase() {
    val database = PuzzleDatabase.INSTANCE ?: return
    val billing = BillingRepository.instance!!.database
    waitFor { io { database.puzzleDao.countInPackRange(0, 5) == 20 && billing.skuDao().getSku("com.cybetro.grid_puzzle.tents.expansion_4") != null } }
    awaitBackgroundIdle()
    database.close()
    billing.close()
    // The singletons are cleared so the next getInstance builds fresh databases instead of
    // returning closed ones.
    PuzzleDatabase.INSTANCE = null
    BillingDatabase.INSTANCE = null
    BillingRepository.instance = null
}

/** The app's settings, as the screens read them. */
fun prefs() = RuntimeEnvironment.getApplication().let { PreferenceManager.getDefaultSharedPreferences(it) }

/** Waits for pack 0 and stores a play of one of its puzzles. */
fun played(level: DifficultyLevel, index: Int, lastPlayed: Long, progress: Int) {
    val dao = PuzzleDatabase.getInstance(RuntimeEnvironment.getApplication() as TentsApp).puzzleDao
    waitFor { io { dao.countInPackRange(0, 5) } == 20 }
    val puzzle = io { dao.findPuzzle(level.ordinal, index) }!!
    // A timePlayed of 1000 ms shows as 00:01 in the level list.
    io { dao.update(puzzle.copy(lastPlayed = Date(lastPlayed), timePlayed = 1000L, progress = progress)) }
}

/** The screen an intent opens, with the puzzle it names. */
fun Intent.puzzle() = component!!.className to (getIntExtra("difficulty_level", -1) to getIntExtra("puzzle_index", -1))

/** Presses one of the shown dialog's buttons and waits for it to close. */
fun answerDialog(button: Int) {
    // Waiting for the dialog before the click and for its close after it keeps the assertions that
    // follow in order.
    waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    waitFor { ShadowDialog.getLatestDialog()?.isShowing == false }
}
