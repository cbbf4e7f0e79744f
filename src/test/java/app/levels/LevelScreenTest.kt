/*
 * Robolectric tests of the level screen for FIENDISH, seeded with plays through played: the list's
 * rows, opening puzzles by row and by the continue button, and resetting selected puzzles through
 * the action mode and a confirming dialog. The intents carry the level's ordinal, 2 here, and the
 * puzzle's index.
 */
package app.levels

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.closeDatabase
import app.io
import app.played
import app.puzzle
import app.answerDialog
import app.awaitBackgroundIdle
import app.waitFor
import com.cybetro.grid_puzzle.shared.R
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel
import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity
import com.cybetro.grid_puzzle.tents.ui.puzzle.TentsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LevelScreenTest {
    @After
    fun tearDown() = closeDatabase()

    private val level = DifficultyLevel.FIENDISH

    private fun launch(): Pair<LevelActivity, LevelListFragment> {
        // The screen reads which level to list from this extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), LevelActivity::class.java).putExtra("difficulty_level", level.ordinal)
        val activity = Robolectric.buildActivity(LevelActivity::class.java, intent).setup().visible().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.level_container) as LevelListFragment
        // Waiting for the fifth row makes sure the whole list of five has been bound before a test
        // reads it.
        fragment.row(4)
        return activity to fragment
    }

    private fun LevelListFragment.row(position: Int): android.view.View {
        // A row exists only once the RecyclerView has laid it out, so each read waits for it.
        waitFor { binding!!.levelList.findViewHolderForAdapterPosition(position) != null }
        return binding!!.levelList.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Progress is read straight from the database, so tests see stored values, null for an
     * unplayed or reset puzzle.
     */
    private fun progress(index: Int) = io { PuzzleDatabase.INSTANCE.puzzleDao.findPuzzle(level.ordinal, index) }!!.progress

    @Test
    fun theListShowsTheLevelsPuzzlesAndOpensThem() {
        played(level, 0, 1000, 100)
        played(level, 1, 2000, 30)
        val (activity, fragment) = launch()
        assertEquals("Fiendish", activity.supportActionBar!!.title)
        assertEquals(5, fragment.adapter.itemCount)
        // Progress 30 shows as "30%" and the second puzzle as "#2": labels count from 1 while
        // indexes count from 0.
        waitFor { fragment.row(1).findViewById<TextView>(R.id.progress).text == "30%" }
        assertEquals("#2", fragment.row(1).findViewById<TextView>(R.id.puzzle_text).text)
        // The 1000 ms that played stores shows as "00:01".
        assertEquals("00:01", fragment.row(0).findViewById<TextView>(R.id.duration).text)

        fragment.row(3).performClick()
        assertEquals(TentsActivity::class.java.name to (2 to 3), shadowOf(activity).nextStartedActivity.puzzle())
        // Continue opens the first puzzle that is not finished.
        activity.findViewById<TextView>(R.id.level_continue_button).let { fab ->
            waitFor { fab.text.endsWith("#2") }
            fab.performClick()
        }
        // Puzzle 0 is at 100 and so finished, which makes index 1 the one continued.
        assertEquals(TentsActivity::class.java.name to (2 to 1), shadowOf(activity).nextStartedActivity.puzzle())
    }

    @Test
    fun resettingSelectedPuzzlesAsksFirst() {
        played(level, 0, 1000, 100)
        played(level, 2, 2000, 50)
        val (activity, fragment) = launch()
        // The first round cancels and must change nothing; the second confirms the reset.
        for (answer in listOf(AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE)) {
            // A long click starts the action mode with row 0 selected, and the click after it adds
            // row 2.
            fragment.row(0).performLongClick()
            fragment.row(2).performClick()
            val mode = fragment.actionMode!!
            fragment.actionModeCallback.onActionItemClicked(mode, mode.menu.findItem(R.id.reset_puzzles_action))
            answerDialog(answer)
            if (answer == AlertDialog.BUTTON_NEGATIVE) {
                assertEquals(listOf(100, 50), listOf(progress(0), progress(2)))
                // Finishing the mode after a cancel lets the next round start a new one.
                mode.finish()
            }
        }
        waitFor { fragment.actionMode == null }
        assertEquals(listOf(null, null), listOf(progress(0), progress(2)))
        assertEquals(0, fragment.selection.size)
        // Continue offers the first puzzle again, read after the reset.
        awaitBackgroundIdle()
        assertEquals("Fiendish #1", activity.findViewById<TextView>(R.id.level_continue_button).text.toString())
    }
}
