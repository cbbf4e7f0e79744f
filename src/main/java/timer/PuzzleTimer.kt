/*
 * Drives a Chronometer from the view model's current edit history, read afresh on each start;
 * pause records which history was open and when, so the next start can tell whether the same
 * puzzle came back.
 */
package timer

import android.os.SystemClock
import android.widget.Chronometer
import app.history.EditHistory
import app.tents.TentsViewModel

/** The puzzle screen's clock: the open puzzle's play time, running while it is unfinished. */
class PuzzleTimer(val chronometer: Chronometer, private val viewModel: TentsViewModel) {
    /** The puzzle open when the screen was left, and when it was left. */
    private var paused: Pair<EditHistory, Long>? = null

    fun start() {
        val history = viewModel.currentState ?: return
        // Time away from the puzzle is not play time: its base moves on by the time paused.
        paused?.let { (pausedHistory, since) -> if (pausedHistory === history) history.baseTime += SystemClock.elapsedRealtime() - since }
        paused = null
        if (history.solver.isSolved) {
            // A solved puzzle shows its stored offset, zero if none, and stays stopped.
            chronometer.base = SystemClock.elapsedRealtime() - (history.timeOffset ?: 0L)
            chronometer.stop()
        } else {
            chronometer.base = history.baseTime
            chronometer.start()
        }
    }

    fun pause() {
        paused = viewModel.currentState?.let { it to SystemClock.elapsedRealtime() }
        chronometer.stop()
    }
}
