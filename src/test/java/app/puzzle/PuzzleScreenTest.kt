/*
 * Drives the Tents puzzle screen under Robolectric by launching it for a given level and puzzle,
 * waiting until the solver has a solution and the grid is laid out, then tapping cells and menu
 * items as a player would. Each test checks the effect on the solver's cells, the bottom bar's
 * enabled items, the snackbar, the stored puzzle row, preferences and the activities started next.
 * The helpers are extension functions on the activity, so every test goes through the same touch
 * and menu paths. The database is closed after every test, so each test starts from whatever a
 * fresh database holds.
 */
package app.puzzle

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import app.closeDatabase
import app.dialog.PuzzleCompleteDialog
import app.io
import app.prefs
import app.tents.PuzzleFragment
import app.waitFor
import com.cybetro.grid_puzzle.shared.R
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel
import com.cybetro.grid_puzzle.shared.ui.pause.PauseActivity
import com.cybetro.grid_puzzle.tents.TentsApp
import com.cybetro.grid_puzzle.tents.ui.puzzle.TentsActivity
import com.cybetro.grid_puzzle.tents.ui.puzzle.view.TentsGridView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class PuzzleScreenTest {
    @After
    fun tearDown() = closeDatabase()

    private val app = RuntimeEnvironment.getApplication() as TentsApp

    /**
     * Builds the activity from the app's own puzzle intent and makes it visible, so that the grid
     * gets a layout before awaitPuzzle checks for one.
     */
    private fun launch(level: DifficultyLevel, index: Int): ActivityController<TentsActivity> {
        val controller = Robolectric.buildActivity(TentsActivity::class.java, TentsApp.createPuzzleIntent(app, level, index)).setup().visible()
        controller.get().awaitPuzzle()
        return controller
    }

    /**
     * Both conditions are needed: tapping needs the grid's geometry to map cells to points, and
     * tests that read the solution need the solver to have finished.
     */
    private fun TentsActivity.awaitPuzzle() = waitFor { puzzleViewModel.currentState?.solver?.solution != null && grid().geometry.isLaidOut }

    private fun TentsActivity.grid() = findViewById<TentsGridView>(R.id.puzzleView)

    private fun TentsActivity.cells() = puzzleViewModel.currentState!!.solver.cells

    /**
     * Converts a cell index to the centre point of that cell and sends a down event, then an up
     * event 50 ms later that keeps the same down time, so the grid receives one complete tap at
     * one spot.
     */
    private fun TentsActivity.tap(index: Int) {
        val (x, y) = grid().geometry.cellCenter(index).let { it[0] to it[1] }
        val time = SystemClock.uptimeMillis()
        grid().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        grid().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        // The condition is already true, so this call only gives waitFor one pass, which the tap's
        // handling gets before the caller reads cell values.
        waitFor { true }
    }

    /**
     * Runs the bottom app bar's menu item with the given id as if it were chosen, then makes the
     * same single waitFor pass as tap.
     */
    private fun TentsActivity.menu(id: Int) {
        binding.bottomAppBar.menu.performIdentifierAction(id, 0)
        waitFor { true }
    }

    private fun TentsActivity.enabled(id: Int) = binding.bottomAppBar.menu.findItem(id).isEnabled

    /**
     * Reads the message of the snackbar held by the puzzle fragment; the non-null assertion fails
     * the test if no snackbar has been shown.
     */
    private fun TentsActivity.snackbarText() =
        (supportFragmentManager.findFragmentById(R.id.puzzleSettingsFragment) as PuzzleFragment).snackbar!!.view
            .findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()

    /**
     * Reads the puzzle's row through io and requires that it exists; level.ordinal is the key the
     * database uses for the level.
     */
    private fun stored(level: DifficultyLevel, index: Int) = io { PuzzleDatabase.INSTANCE.puzzleDao.findPuzzle(level.ordinal, index) }!!

    @Test
    fun tapsPlayGrassThenTentAreSavedAndUndoRedoStepThem() {
        val activity = launch(DifficultyLevel.DIFFICULT, 2).get()
        // Titles count from one, so index 2 is shown as number 3.
        assertEquals("Difficult #3", activity.title)
        assertEquals(8 * 8, activity.cells().size)
        assertFalse(activity.enabled(R.id.undo_action))
        // Picks the first cell that is not fixed, so the taps can change it.
        val cell = activity.cells().first { !it.fixedValue }.index

        // Tapping an empty cell gives 3, and tapping it again gives 2, as the two asserts show:
        // empty, grass, then tent.
        activity.tap(cell)
        assertEquals(3, activity.cells()[cell].value)
        activity.tap(cell)
        assertEquals(2, activity.cells()[cell].value)
        // Saving is not immediate, so the test waits for the stored value and does not assert it
        // at once.
        waitFor { stored(DifficultyLevel.DIFFICULT, 2).values!![cell] == 2 }
        assertTrue(activity.enabled(R.id.undo_action))
        assertFalse(activity.enabled(R.id.redo_action))

        // Undo steps back one tap at a time: tent to grass, then grass to empty, after which there
        // is nothing left to undo.
        activity.menu(R.id.undo_action)
        assertEquals(3, activity.cells()[cell].value)
        assertTrue(activity.enabled(R.id.redo_action))
        activity.menu(R.id.undo_action)
        assertEquals(0, activity.cells()[cell].value)
        assertFalse(activity.enabled(R.id.undo_action))
        // Redo replays the grass tap, and the stored row must follow the change made by redo as
        // well as the one made by tapping.
        activity.menu(R.id.redo_action)
        assertEquals(3, activity.cells()[cell].value)
        waitFor { stored(DifficultyLevel.DIFFICULT, 2).values!![cell] == 3 }
    }

    @Test
    fun checkShowsTouchingTentsAndHintShowsTheNextDeduction() {
        val activity = launch(DifficultyLevel.MILD, 0).get()
        activity.menu(R.id.hint_action)
        // Mild #1's first row has no tents.
        assertEquals(activity.getString(R.string.hint_row_zero_grass), activity.snackbarText())
        // The hint highlights every changeable cell among the first six, which form the row the
        // hint is about.
        assertTrue(activity.cells().take(6).filter { !it.fixedValue }.all { it.highlighted })

        // Cells 8 and 9 sit between two trees in a row of three tents, in columns of two and one.
        for (cell in listOf(8, 9)) repeat(2) { activity.tap(cell) }
        activity.menu(R.id.check_action)
        assertEquals(activity.getString(R.string.error_tents_touch), activity.snackbarText())
    }

    @Test
    fun finishingAPuzzleStoresItCountsItAndOffersTheNext() {
        val controller = launch(DifficultyLevel.FIENDISH, 3)
        val activity = controller.get()
        val solution = activity.puzzleViewModel.currentState!!.solver.solution!!
        // Every cell that holds 2 in the solution gets two taps, which turns it into a tent and
        // completes the puzzle.
        for (cell in solution.indices.filter { solution[it] == 2 }) repeat(2) { activity.tap(cell) }

        waitFor { activity.supportFragmentManager.findFragmentByTag("rewardDialog") != null }
        // A finished puzzle is stored with progress 100 and adds one to the finished count in the
        // preferences.
        waitFor { stored(DifficultyLevel.FIENDISH, 3).progress == 100 }
        assertEquals(1, prefs().getInt("num_finished", 0))
        // An ad was offered (the stand-in never fills one), so none is offered for 90 s.
        val offered = app.lastAdOfferTime
        assertTrue(offered > 0)
        val dialog = (activity.supportFragmentManager.findFragmentByTag("rewardDialog") as PuzzleCompleteDialog).requireDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.current_puzzle_name).text.startsWith("Fiendish #4 "))
        // The time in the dialog must look like two-digit minutes and seconds.
        assertTrue(dialog.findViewById<TextView>(R.id.puzzle_complete_time).text.matches(Regex("\\d\\d:\\d\\d")))

        dialog.findViewById<Button>(R.id.puzzle_complete_next).performClick()
        // The next button starts a new intent, and its puzzle_index of 4 is the puzzle after index
        // 3.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(4, next.getIntExtra("puzzle_index", -1))
        // Delivers the intent to the same activity, so the same activity object now shows the next
        // puzzle, titled with number 5.
        controller.newIntent(next)
        activity.awaitPuzzle()
        assertEquals("Fiendish #5", activity.title)

        // The last puzzle of the level has no next one.
        val last = activity.puzzleViewModel.currentState!!.solver.solution!!
        for (cell in last.indices.filter { last[it] == 2 }) repeat(2) { activity.tap(cell) }
        waitFor { prefs().getInt("num_finished", 0) == 2 }
        waitFor { (activity.supportFragmentManager.findFragmentByTag("rewardDialog") as PuzzleCompleteDialog?)?.dialog?.isShowing == true }
        // Index 4 is the fifth and last puzzle of pack zero, so the dialog has no next button.
        assertNull((activity.supportFragmentManager.findFragmentByTag("rewardDialog") as PuzzleCompleteDialog).requireDialog()
            .findViewById<Button>(R.id.puzzle_complete_next))
        assertEquals(offered, app.lastAdOfferTime)

        // Turning the screen neither counts the finished puzzle again nor shows its end twice.
        val turned = controller.recreate().get()
        turned.awaitPuzzle()
        assertEquals(2, prefs().getInt("num_finished", 0))
        assertEquals(1, turned.supportFragmentManager.fragments.count { it is PuzzleCompleteDialog })
    }

    @Test
    fun theBoardAndScreenFollowTheirSettings() {
        // Both switches and the timer are turned off before launch, so the screen reads them while
        // it starts.
        prefs().edit().putBoolean("show_tree_tent_connections", false).putBoolean("keep_screen_on", false)
            .putBoolean("show_puzzle_timer", false).commit()
        val activity = launch(DifficultyLevel.MILD, 1).get()
        // highlight_finished_lines is not written here, so it keeps its default, which the board
        // shows as true.
        assertEquals(true to false, activity.grid().highlightFinishedLines to activity.grid().showTreeTentConnections)
        assertEquals(0, activity.window.attributes.flags and android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // With the timer off the chronometer is invisible, not gone.
        assertEquals(android.view.View.INVISIBLE, activity.binding.puzzleChronometer.visibility)
    }

    @Test
    fun theNavigationIconPausesAndResumeReturns() {
        val controller = launch(DifficultyLevel.SUPER_FIENDISH, 1)
        val activity = controller.get()
        val bar = activity.binding.bottomAppBar
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is ImageButton }.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PauseActivity::class.java.name, intent.component!!.className)

        // Starts the pause screen from the captured intent with 65 000 ms added: 65 seconds is
        // shown as 01:05.
        val pause = Robolectric.buildActivity(PauseActivity::class.java, intent.putExtra("puzzle_time", 65_000L)).setup().get()
        assertEquals("Super fiendish #2", pause.findViewById<TextView>(R.id.pause_puzzle_name).text)
        assertEquals("01:05", pause.findViewById<TextView>(R.id.pause_time).text)
        pause.findViewById<android.view.View>(R.id.pause_resume).performClick()
        assertTrue(pause.isFinishing)

        // Ten minutes away from the screen add nothing to the time played (the screen's frames move the clock a little).
        val played = { SystemClock.elapsedRealtime() - activity.puzzleViewModel.currentState!!.baseTime }
        val before = played()
        // The activity is paused, then ten minutes pass on Robolectric's clock, then it is
        // resumed; the one-second margin allows for the small clock moves.
        controller.pause()
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10))
        controller.resume()
        assertTrue(played() < before + 1_000)
    }
}
