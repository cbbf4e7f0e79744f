/*
 * Checks TentsPuzzle on tinyPuzzle's grid, whose cells are numbered row by row, so cell 5 is row
 * 1, column 1. place writes value 2 into cells and recomputes progress. Each test then reads back
 * one of these: progress, the error check's message and cell marks, or a hint's changes and
 * message. Headers hold each count plus one, so all-zero headers mean lines with no count.
 */
package puzzle.tents

import app.puzzle.db.PuzzleEntity
import change.Change
import com.cybetro.grid_puzzle.shared.R
import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A 4x4 puzzle with trees at 0 and 11, rows needing 1, 0, 0, 1 tents and columns 0, 1, 0, 1: its
 * one solution has tents at 1 and 15.
 */
fun tinyPuzzle(history: String? = null, headers: Array<IntArray> = arrayOf(intArrayOf(2, 1, 1, 2), intArrayOf(1, 2, 1, 2))) =
    PuzzleEntity(
        DifficultyLevel.MILD, 0, 99, 4, 4, history = history,
        values = IntArray(16) { if (it == 0 || it == 11) 1 else 0 },
        fixedValuesMask = BooleanArray(16) { it == 0 || it == 11 },
        headers = headers, active = true
    )

class TentsPuzzleTest {

    private fun TentsPuzzle.place(vararg tents: Int) {
        for (i in tents) cells[i].setValue(2)
        updateProgress()
    }

    @Test
    fun theRightTentsSolveThePuzzle() {
        val puzzle = TentsPuzzle(tinyPuzzle())
        puzzle.place(1)
        // One of the solution's two tents is in place, so progress is 50.
        assertEquals(50, puzzle.progress)
        puzzle.place(15)
        assertEquals(100, puzzle.progress)
        assertTrue(puzzle.isSolved)
    }

    @Test
    fun tentsWithoutTheirTreesAreNotSolvedThoughTheCountsMatch() {
        val puzzle = TentsPuzzle(tinyPuzzle())
        // Rows 0 and 3 and columns 1 and 3 each get one tent, as the counts ask, but neither cell
        // 3 nor cell 13 is beside a tree.
        puzzle.place(3, 13)
        assertTrue(puzzle.hasError)
        assertFalse(puzzle.isSolved)
    }

    @Test
    fun errorCheckMarksTouchingTents() {
        // Without counts the line checks pass, so the touching check decides.
        val puzzle = TentsPuzzle(tinyPuzzle(headers = arrayOf(IntArray(4), IntArray(4))))
        // Cell 1 is row 0, column 1 and cell 6 is row 1, column 2, so the two tents touch at a
        // corner.
        puzzle.place(1, 6)
        puzzle.propagateDeductions()
        assertEquals(R.string.error_tents_touch, puzzle.validateGrid().resId)
        assertTrue(puzzle.cells[1].locked && puzzle.cells[6].locked)
        assertFalse(puzzle.cells[15].locked)
    }

    @Test
    fun errorCheckReportsALineOverItsCountFirst() {
        val puzzle = TentsPuzzle(tinyPuzzle())
        // Cell 5 is in row 1, whose count is 0, while its column 1 allows one tent, so only the
        // row is over its count.
        puzzle.place(5)
        puzzle.propagateDeductions()
        assertEquals(R.string.error_row_too_many_tents, puzzle.validateGrid().resId)
        assertTrue(puzzle.rows[1].complete)
    }

    @Test
    fun hintTurnsAZeroRowToGrass() {
        val puzzle = TentsPuzzle(tinyPuzzle())
        val changes = puzzle.findNextHint() as List<Change>
        // Rows 1 and 2 and columns 0 and 2 need no tent, and these indices are all of their cells
        // except the trees at 0 and 11.
        assertEquals(setOf(2, 4, 5, 6, 7, 8, 9, 10, 12, 14), changes.map { it.index }.toSet())
        assertTrue(changes.all { it.newValue == 3 })

        assertEquals(R.string.hint_row_zero_grass, (puzzle.checkZeroTentLine(true) as feedback.Message).resId)
        assertTrue((4..7).all { puzzle.cells[it].highlighted })
        assertTrue(puzzle.rows[1].valid)
    }

    @Test
    fun hintPlacesTheTentOfATreeWithOnePlaceLeft() {
        val puzzle = TentsPuzzle(tinyPuzzle())
        puzzle.cells[4].setValue(3)
        // With cell 4 set to 3, cell 1 is the only neighbour of tree 0 still open.
        puzzle.propagateDeductions()
        assertEquals(R.string.hint_tree_one_place_tent, (puzzle.checkTentPairing(true) as feedback.Message).resId)
        assertTrue(puzzle.cells[1].flagged && puzzle.cells[0].visited)
    }
}
