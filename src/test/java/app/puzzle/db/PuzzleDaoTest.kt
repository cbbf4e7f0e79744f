/*
 * Checks the puzzle database as the app builds and fills it: the bundled puzzles of pack zero, the
 * stored form of a played puzzle, and the statistics, recent list and level lists observed as
 * LiveData. Queries run inside io, and the tests wait until pack zero is stored before they read
 * from it. The LiveData queries get an empty observer with observeForever, which keeps them active
 * so that their value follows the table, and the tests wait for that value and do not read it at
 * once. The played helper writes progress for a given level and index, and the database is closed
 * after every test.
 */
package app.puzzle.db

import app.closeDatabase
import app.history.EditHistory
import app.io
import app.played
import app.waitFor
import change.Action
import change.Change
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel
import com.cybetro.grid_puzzle.tents.TentsApp
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PuzzleDaoTest {
    private val app = RuntimeEnvironment.getApplication() as TentsApp
    /**
     * The DAO comes from getInstance and is created along with the test object, before any test
     * code runs.
     */
    private val dao = PuzzleDatabase.getInstance(app).puzzleDao

    @After
    fun tearDown() = closeDatabase()

    /**
     * Pack zero holds five puzzles for each of the four levels, so a count of 20 means it has been
     * stored in full.
     */
    private fun storedPack0() = waitFor { io { dao.countInPackRange(0, app.packSize) } == 20 }

    @Test
    fun aNewDatabaseHoldsPackZeroOfEveryLevel() {
        storedPack0()
        for (level in DifficultyLevel.levels) {
            for (index in 0 until 5) {
                val puzzle = io { dao.findPuzzle(level.ordinal, index) }!!
                assertEquals(level, puzzle.level)
                // findNextActiveIndex gives the next index in the level and null after the last;
                // the elvis operator turns that null into 5, so index 4 matches too.
                assertEquals(index + 1, io { dao.findNextActiveIndex(level.ordinal, index) } ?: 5)
            }
        }
        // Grids grow with the difficulty.
        assertEquals(listOf(6, 8, 10, 12), DifficultyLevel.levels.map { io { dao.findPuzzle(it.ordinal, 0) }!!.numRows })
    }

    @Test
    fun everyBundledPuzzleIsSolvedByTheSolver() {
        // Every bundled puzzle of pack zero must yield a solution, which the solver finds after it
        // is created and so is waited for.
        for (puzzle in app.loadPuzzles(0)) {
            val history = EditHistory(puzzle)
            waitFor { history.solver.solution != null }
            // The test requires the solution's tent count, the cells holding 2, to equal the first
            // header's sum minus the row count.
            assertEquals(puzzle.headers!![0].sum() - puzzle.numRows, history.solver.solution!!.count { it == 2 })
        }
    }

    @Test
    fun aPlayedPuzzleReadsBackWithItsHistoryProgressAndTime() {
        storedPack0()
        val history = EditHistory(io { dao.findPuzzle(DifficultyLevel.FIENDISH.ordinal, 2) }!!)
        val tree = history.solver.cells.first { it.value == 1 }.index
        val cell = history.solver.cells.first { it.value == 0 }.index
        // One change sets the empty cell to 3; the boolean flags passed to applyAction lead to the
        // history being written to the database, which the wait below then sees.
        history.applyAction(Action(listOf(Change(cell, 0, 0, 3, false))), true, false)

        waitFor { io { dao.findPuzzle(DifficultyLevel.FIENDISH.ordinal, 2) }!!.history != null }
        val stored = io { dao.findPuzzle(DifficultyLevel.FIENDISH.ordinal, 2) }!!
        // The stored history is a leading 1 followed by the change's five fields, with the boolean
        // written as 0.
        assertEquals("1|$cell,0,0,3,0", stored.history)
        assertEquals(history.solver.progress, stored.progress)
        assertEquals(history.timeOffset, stored.timePlayed)
        assertEquals(history.lastEdit, stored.lastPlayed)
        assertEquals(3, stored.values!![cell])
        // Trees stay fixed, so the stored puzzle reloads and solves again.
        assertEquals(true, stored.fixedValuesMask!![tree])
        // A stored puzzle must load back into an EditHistory whose solver finds a solution again.
        val reloaded = EditHistory(stored)
        waitFor { reloaded.solver.solution != null }
    }

    @Test
    fun levelStatisticsCountStartedAndFinishedPuzzles() {
        storedPack0()
        val stats = dao.progressStatistics
        stats.observeForever {}
        played(DifficultyLevel.MILD, 0, 1000, 40)
        played(DifficultyLevel.MILD, 1, 2000, 100)
        // The statistics are recomputed after each write, so the test waits until both Mild
        // puzzles count as started.
        waitFor { stats.value?.find { it.level == DifficultyLevel.MILD }?.numStarted == 2 }
        // Progress 40 and 100 are both started, and only 100 counts as finished, so Mild reads 5
        // puzzles, 2 started, 1 finished; Fiendish, which was not played, reads 5, 0, 0.
        assertEquals(ProgressStatistics(DifficultyLevel.MILD, 5, 2, 1), stats.value!!.find { it.level == DifficultyLevel.MILD })
        assertEquals(ProgressStatistics(DifficultyLevel.FIENDISH, 5, 0, 0), stats.value!!.find { it.level == DifficultyLevel.FIENDISH })
    }

    @Test
    fun theRecentListIsOrderedByLastPlayed() {
        storedPack0()
        played(DifficultyLevel.DIFFICULT, 3, 3000, 20)
        played(DifficultyLevel.MILD, 4, 5000, 100)
        played(DifficultyLevel.FIENDISH, 1, 4000, 60)
        val recent = dao.recentPuzzles
        recent.observeForever {}
        waitFor { recent.value?.size == 3 }
        // The third argument of played orders the list from highest to lowest: 5000, 4000, then
        // 3000.
        assertEquals(listOf(DifficultyLevel.MILD to 4, DifficultyLevel.FIENDISH to 1, DifficultyLevel.DIFFICULT to 3),
            recent.value!!.map { it.level to it.puzzleIndex })
        assertEquals(100, recent.value!![0].progress)
    }

    @Test
    fun aPackCanBeSetInactiveAndActiveAgain() {
        storedPack0()
        val level = dao.getLevelPuzzles(DifficultyLevel.SUPER_FIENDISH.ordinal)
        level.observeForever {}
        waitFor { level.value?.size == 5 }
        // Making pack zero inactive takes its puzzles out of the level list and leaves no next
        // index; making it active again brings both back.
        io { dao.setPackActive(false, 0, app.packSize) }
        waitFor { level.value?.isEmpty() == true }
        assertNull(io { dao.findNextActiveIndex(DifficultyLevel.SUPER_FIENDISH.ordinal, 0) })
        io { dao.setPackActive(true, 0, app.packSize) }
        waitFor { level.value?.size == 5 }
        assertEquals(1, io { dao.findNextActiveIndex(DifficultyLevel.SUPER_FIENDISH.ordinal, 0) })
    }
}
