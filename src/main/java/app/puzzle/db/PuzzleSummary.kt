package app.puzzle.db

import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel
import java.util.Date

/**
 * One row of the recent list and of a level's list: which puzzle, and how far it is played.
 * PuzzleQueryTask kinds 6 and 7 build these from columns 0-7.
 */
data class PuzzleSummary(
    @JvmField val level: DifficultyLevel,
    @JvmField val pack: Int,
    @JvmField val puzzleIndex: Int,
    @JvmField val numRows: Int,
    @JvmField val numCols: Int,
    @JvmField val lastPlayed: Date?,
    @JvmField val timePlayed: Long?,
    @JvmField val progress: Int?
)
