/*
 * Robolectric tests of EditHistory on a small puzzle: undo and redo through its UndoStack, the
 * text form it parses back, clearing on a solve, refusing a malformed history, and the solver's
 * background solution.
 */
package app.history

import app.closeDatabase
import app.waitFor
import change.Action
import change.Change
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import puzzle.tents.tinyPuzzle

@RunWith(RobolectricTestRunner::class)
class EditHistoryTest {

    @After
    fun tearDown() = closeDatabase()

    /**
     * Each move is one change; move(4, 0, 3) writes as "4,0,0,3,0" in the history text.
     */
    private fun move(index: Int, old: Int, new: Int) = Action(listOf(Change(index, 0, old, new, false)))

    @Test
    fun undoAndRedoStepThroughTheHistoryAndItsTextReadsBack() {
        val history = EditHistory(tinyPuzzle())
        history.applyAction(move(4, 0, 3), true, false)
        history.applyAction(move(1, 0, 2), true, false)
        val text = history.undoStack.toString()
        assertEquals("2|4,0,0,3,0:1,0,0,2,0", text)

        history.applyAction(history.undoStack.undo(), false, true)
        assertEquals(0, history.solver.cells[1].value)
        // Undo lowers the index to 1 but keeps the undone move, so redo can apply it again.
        assertEquals("1|4,0,0,3,0:1,0,0,2,0", history.undoStack.toString())
        history.applyAction(history.undoStack.redo(), false, false)
        assertEquals(2, history.solver.cells[1].value)

        // A new move after an undo drops the undone one.
        history.applyAction(history.undoStack.undo(), false, true)
        history.applyAction(move(15, 0, 3), true, false)
        assertEquals("2|4,0,0,3,0:15,0,0,3,0", history.undoStack.toString())

        // Building a history from the saved text restores the same index and moves.
        assertEquals(text, EditHistory(tinyPuzzle(history = text)).undoStack.toString())
    }

    @Test
    fun solvingClearsTheHistory() {
        val history = EditHistory(tinyPuzzle())
        history.applyAction(move(1, 0, 2), true, false)
        history.applyAction(move(15, 0, 2), true, false)
        // Cells 1 and 15 are the ones the solution below holds as 2, so these two moves finish the
        // tiny puzzle.
        assertTrue(history.solver.isSolved)
        assertEquals("0|", history.undoStack.toString())
    }

    @Test
    fun aShortChangeInTheHistoryIsRefused() {
        // The change has three of the five fields a move writes.
        val error = assertThrows(IllegalArgumentException::class.java) { EditHistory(tinyPuzzle(history = "1|4,0,0")) }
        assertEquals("Invalid Change string.", error.message)
    }

    @Test
    fun backgroundSolveFindsTheSolution() {
        val history = EditHistory(tinyPuzzle())
        // The solution fills in off the calling thread, so the test polls for it.
        waitFor { history.solver.solution != null }
        assertArrayEquals(intArrayOf(1, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 1, 3, 3, 3, 2), history.solver.solution)
        // The player's board is left alone.
        assertEquals(0, history.solver.cells[1].value)
    }
}
