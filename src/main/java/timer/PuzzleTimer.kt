package timer

import android.os.SystemClock
import android.widget.Chronometer
import app.tents.TentsViewModel

/** The puzzle screen's clock: the open puzzle's play time, running while it is unfinished. */
class PuzzleTimer(val chronometer: Chronometer, private val viewModel: TentsViewModel) {

    fun start() {
        val history = viewModel.currentState ?: return
        if (history.solver.isSolved) {
            chronometer.base = SystemClock.elapsedRealtime() - (history.timeOffset ?: 0L)
            chronometer.stop()
        } else {
            chronometer.base = history.baseTime
            chronometer.start()
        }
    }

    fun pause() = chronometer.stop()
}
