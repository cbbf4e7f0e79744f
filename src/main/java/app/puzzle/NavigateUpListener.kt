/*
 * Click listeners for the puzzle screen: one advances to the next puzzle or opens PauseActivity
 * with the level, puzzle index and elapsed milliseconds, the other finishes the activity behind
 * the clicked view.
 */
package app.puzzle

import android.content.Intent
import android.os.SystemClock
import android.view.View
import com.cybetro.grid_puzzle.shared.ui.pause.PauseActivity
import com.cybetro.grid_puzzle.tents.ui.puzzle.TentsActivity

/** The puzzle screen's buttons: kind 0 (navigation icon) pauses, kind 1 (button) opens the next puzzle. */
class NavigateUpListener(private val activity: TentsActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 1) {
            activity.goToNextPuzzle()
            return
        }
        val viewModel = activity.puzzleViewModel
        val history = viewModel.currentState
        // The time played so far: up to the last move once the puzzle is finished.
        val time = when {
            // -1 is sent when there is no puzzle state.
            history == null -> -1L
            // A solved puzzle sends its stored offset, or 0 without one; an unsolved one counts
            // from baseTime, so a baseTime 90000 ms ago sends 90000.
            history.solver.isSolved -> history.timeOffset ?: 0L
            else -> SystemClock.elapsedRealtime() - history.baseTime
        }
        activity.startActivity(
            Intent(activity, PauseActivity::class.java)
                .putExtra("difficulty_level", viewModel.levelIndex)
                .putExtra("puzzle_index", viewModel.puzzleIndex)
                .putExtra("puzzle_time", time)
        )
    }
}

/** The navigation icon when no unfinished puzzle is open: back out of the screen. */
class DefaultNavigationListener : View.OnClickListener {
    override fun onClick(view: View) {
        var context = view.context
        // Unwraps context wrappers until an Activity or a non-wrapper context is reached; with no
        // Activity found nothing is finished.
        while (context is android.content.ContextWrapper && context !is android.app.Activity) context = context.baseContext
        (context as? android.app.Activity)?.finish()
    }
}
