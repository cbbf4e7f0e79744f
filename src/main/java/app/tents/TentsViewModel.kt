/*
 * Keeps the open puzzle as an EditHistory and runs its menu actions: undo and redo replay a step
 * from the undo stack, check validates the grid, and hint tries the solver's rules in turn. Every
 * action ends with pushState, so observers redraw after each one.
 */
package app.tents

import androidx.lifecycle.MutableLiveData
import app.history.EditHistory
import app.puzzle.PuzzleViewModel
import app.puzzle.db.PuzzleEntity
import feedback.Message
import puzzle.board.CellGroup

/** The puzzle screen's state: the open puzzle's history, and the steps its menu takes. */
class TentsViewModel : PuzzleViewModel() {
    /** Whether the check's errors and the hint's marks show on the grid. */
    @JvmField
    var isChecking = false

    /** Set to true when a move finishes the puzzle; the screen handles it once. */
    val completionState = MutableLiveData<Boolean>()

    override fun buildState(puzzleEntity: PuzzleEntity) = EditHistory(puzzleEntity)

    fun undo() {
        currentState?.let { it.applyAction(it.undoStack.undo(), false, true) }
        // pushState runs even when no puzzle is open and nothing was undone.
        pushState()
    }

    fun redo() {
        currentState?.let { it.applyAction(it.undoStack.redo(), false, false) }
        pushState()
    }

    /** The error check: marks what is wrong and returns its message, or null when nothing is. */
    fun check(): Message? {
        // The !! throws when no puzzle is loaded, so this must only be called once one is.
        val solver = currentState!!.solver
        // Deductions are carried through first, so validateGrid sees the propagated grid.
        solver.propagateDeductions()
        val message = solver.validateGrid()
        solver.hasError = message != null
        isChecking = true
        pushState()
        return message
    }

    /**
     * The next deduction, in the solver's order, for a grid the check found free of errors: marks
     * its cells (the last hint's marks are cleared) and returns its message, or null when no rule
     * applies.
     */
    fun hint(): Message? {
        val solver = currentState!!.solver
        // Clears these flags on every cell and line, so only this hint's marks remain after the
        // search.
        for (cell in solver.cells) {
            cell.highlighted = false
            cell.flagged = false
            cell.visited = false
        }
        for (line in solver.lines) (line as CellGroup).valid = false
        // Each rule runs only when all before it returned null, so this order decides which
        // deduction is shown; the two guessing passes come last.
        val message = solver.checkTentSurroundings(true) ?: solver.checkZeroTentLine(true) ?: solver.checkUnreachableGrass(true)
            ?: solver.checkLineCapacity(true) ?: solver.checkTentPairing(true) ?: solver.checkTentlessGrass(true)
            ?: solver.checkLineCombinations(true) ?: solver.checkDiagonalTent(true) ?: solver.trySolveByGuess(false, true)
            ?: solver.trySolveByGuess(true, true)
        pushState()
        return message as Message?
    }
}
