/*
 * Listeners the puzzle activity registers: back finishes it, the bottom menu drives the view
 * model's undo, redo, check and hint, and two observers link the edit history to the finish flow.
 * The kind-0 observer sets completionState and the kind-1 observer watches it, so a finish passes
 * through that flag before it is counted and the end screen shows.
 */
package puzzle

import android.content.Intent
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import app.history.EditHistory
import app.puzzle.StartupRunnable
import com.cybetro.grid_puzzle.shared.ui.settings.SettingsActivity
import com.cybetro.grid_puzzle.tents.R
import com.cybetro.grid_puzzle.tents.ui.puzzle.TentsActivity
import androidx.preference.PreferenceManager

// The puzzle screen's listeners.

/** Back leaves the puzzle screen. */
class BackPressedCallback(private val activity: TentsActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = activity.finish()
}

/** The bottom bar's menu (kind 0): undo, redo, check, hint and the board's settings. */
class MenuClickListener(private val kind: Int, private val activity: TentsActivity) : Toolbar.OnMenuItemClickListener {
    /**
     * Returns true for the handled items and false for any other, so the toolbar does not treat
     * unknown items as consumed.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val viewModel = activity.puzzleViewModel
        when (item.itemId) {
            R.id.undo_action -> viewModel.undo()
            R.id.redo_action -> viewModel.redo()
            R.id.check_action -> {
                val error = viewModel.check()
                // check returns null when the grid has no error; the snackbar's flag is true only
                // when an error is shown.
                activity.showSnackbar(activity.getString(error?.resId ?: R.string.check_no_errors), error != null)
            }
            R.id.hint_action -> {
                // A hint needs a grid without errors, so the check's error comes first.
                val error = viewModel.check()
                val hint = if (error == null) viewModel.hint() else error
                // The flag marks an error only; a missing hint shows hint_none without it.
                activity.showSnackbar(activity.getString(hint?.resId ?: R.string.hint_none), error != null)
            }
            R.id.menu_item_board_configuration -> activity.startActivity(Intent(activity, SettingsActivity::class.java))
            else -> return false
        }
        return true
    }
}

/**
 * The puzzle screen's observers. Kind 0 follows the open puzzle: it runs the timer and, when a
 * move finishes the puzzle, reports that once. Kind 1 handles that report: the finished count
 * goes up and the end of the puzzle shows.
 */
class LiveDataObserver(private val activity: TentsActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val viewModel = activity.puzzleViewModel
        if (kind == 0) {
            // A null history ends here without starting the timer.
            val history = value as EditHistory? ?: return
            activity.puzzleTimer.start()
            if (history.modified && history.solver.isSolved && !viewModel.isLocked) {
                // Locking first keeps later moves on the solved grid from reporting the finish
                // again.
                viewModel.isLocked = true
                viewModel.completionState.value = true
            }
        } else if (value == true) {
            // Cleared before counting, so the same true is not counted twice if it is delivered
            // again.
            viewModel.completionState.value = false
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            prefs.edit { putInt("num_finished", prefs.getInt("num_finished", 0) + 1) }
            StartupRunnable(activity, 0).run()
        }
    }
}
