/*
 * A runnable that clears the grid view's pendingRelease flag, after which onDown stops marking
 * presses as ignored taps.
 */
package tasks

import com.cybetro.grid_puzzle.tents.ui.puzzle.view.TentsGridView

/** Ends the grid's release after a pinch or pan (kind 5), so taps count again. */
class ViewTask(private val kind: Int, private val view: TentsGridView) : Runnable {
    override fun run() {
        view.pendingRelease = false
    }
}
