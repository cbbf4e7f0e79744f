/*
 * Defines the Room row for one puzzle, keyed by level, pack and puzzle index. Each row holds the
 * grid size, an active flag, optional play state and optional array-valued grid data. freshCopy
 * builds a reset version of a puzzle that keeps its fixed cells and layout but drops play state.
 * equals, hashCode and toString are written by hand so that the array fields are compared, hashed
 * and printed by content rather than by reference.
 */
package app.puzzle.db

import androidx.room.Entity
import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel
import java.util.Date

/**
 * The three key columns together identify a row, so entities with the same level, pack and index
 * map to the same row.
 */
@Entity(
    tableName = "puzzle",
    primaryKeys = ["level", "pack", "puzzleIndex"]
)
/**
 * Only the key, grid size and active flag must be given; every other field defaults to null.
 */
data class PuzzleEntity(
    @JvmField val level: DifficultyLevel,
    @JvmField val pack: Int,
    @JvmField val puzzleIndex: Int,
    @JvmField val numRows: Int,
    @JvmField val numCols: Int,
    @JvmField val lastPlayed: Date? = null,
    @JvmField val timePlayed: Long? = null,
    @JvmField val progress: Int? = null,
    @JvmField val history: String? = null,
    @JvmField val notes: Array<BooleanArray>? = null,
    @JvmField val values: IntArray? = null,
    @JvmField val fixedValuesMask: BooleanArray? = null,
    @JvmField val shades: IntArray? = null,
    @JvmField val fixedShadesMask: BooleanArray? = null,
    @JvmField val headers: Array<IntArray>? = null,
    @JvmField val partition: IntArray? = null,
    @JvmField val compartmentValues: IntArray? = null,
    @JvmField val betweenCellValues: IntArray? = null,
    @JvmField val active: Boolean
) {
    // Fresh copy of the puzzle: only fixed values and shades are kept, play state is cleared.
    fun freshCopy(): PuzzleEntity {
        // Cells whose fixed mask is true keep their value and all others become 0, for example
        // values [3,5,7] with mask [true,false,true] give [3,0,7]; the mask is read at each value
        // index, so it must be at least as long as values.
        val copyValues =
            if (fixedValuesMask != null && values != null) {
                IntArray(values.size) { i ->
                    if (fixedValuesMask[i]) values[i] else 0
                }
            } else null
        // The mask is cloned, so the copy shares no array with the original.
        val copyValuesMask = fixedValuesMask?.clone()
        // Shades follow the same rule as values, keeping only the fixed shades and zeroing the
        // rest.
        val copyShades =
            if (fixedShadesMask != null && shades != null) {
                IntArray(shades.size) { i ->
                    if (fixedShadesMask[i]) shades[i] else 0
                }
            } else null
        val copyShadesMask = fixedShadesMask?.clone()
        // Each header row is cloned on its own, so the copy owns both the outer array and every
        // inner array.
        val copyHeaders = headers?.map { it.clone() }?.toTypedArray()
        // Partition, compartment and between-cell arrays are copied unchanged, since they describe
        // the layout rather than play state.
        val copyPartition = partition?.clone()
        val copyCompartments = compartmentValues?.clone()
        val copyBetween = betweenCellValues?.clone()
        // lastPlayed, timePlayed, progress, history and notes are passed as null to clear play
        // state, while key, size and active carry over.
        return PuzzleEntity(
            level,
            pack,
            puzzleIndex,
            numRows,
            numCols,
            null,
            null,
            null,
            null,
            null,
            copyValues,
            copyValuesMask,
            copyShades,
            copyShadesMask,
            copyHeaders,
            copyPartition,
            copyCompartments,
            copyBetween,
            active
        )
    }

    /**
     * Compares every field, with arrays compared by content; headers and notes use deep
     * comparison, so their inner arrays are compared element by element, and two nulls in the same
     * array field count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // A null or any other class returns false here, so the cast below cannot fail.
        if (other?.javaClass != PuzzleEntity::class.java) {
            return false
        }
        other as PuzzleEntity
        return active == other.active &&
            level == other.level &&
            pack == other.pack &&
            puzzleIndex == other.puzzleIndex &&
            numRows == other.numRows &&
            numCols == other.numCols &&
            lastPlayed == other.lastPlayed &&
            timePlayed == other.timePlayed &&
            progress == other.progress &&
            history == other.history &&
            values.contentEquals(other.values) &&
            fixedValuesMask.contentEquals(other.fixedValuesMask) &&
            shades.contentEquals(other.shades) &&
            fixedShadesMask.contentEquals(other.fixedShadesMask) &&
            partition.contentEquals(other.partition) &&
            compartmentValues.contentEquals(other.compartmentValues) &&
            betweenCellValues.contentEquals(other.betweenCellValues) &&
            headers.contentDeepEquals(other.headers) &&
            notes.contentDeepEquals(other.notes)
    }

    /**
     * Folds the same fields that equals checks, multiplying by 31 at each step, so equal entities
     * get equal hashes; null fields contribute 0.
     */
    override fun hashCode(): Int {
        var result: Int
        result = level.hashCode()
        result = 31 * result + pack
        result = 31 * result + puzzleIndex
        result = 31 * result + numRows
        result = 31 * result + numCols
        result = 31 * result + lastPlayed.hashCode()
        result = 31 * result + timePlayed.hashCode()
        result = 31 * result + progress.hashCode()
        result = 31 * result + history.hashCode()
        result = 31 * result + notes.contentDeepHashCode()
        result = 31 * result + values.contentHashCode()
        result = 31 * result + fixedValuesMask.contentHashCode()
        result = 31 * result + shades.contentHashCode()
        result = 31 * result + fixedShadesMask.contentHashCode()
        result = 31 * result + headers.contentDeepHashCode()
        result = 31 * result + partition.contentHashCode()
        result = 31 * result + compartmentValues.contentHashCode()
        result = 31 * result + betweenCellValues.contentHashCode()
        result = 31 * result + active.hashCode()
        return result
    }

    /**
     * Arrays are printed with contentToString, which gives their elements instead of an identity
     * string, and prints "null" for a null field.
     */
    override fun toString(): String {
        return "PuzzleEntity(level=" +
            level +
            ", pack=" +
            pack +
            ", puzzleIndex=" +
            puzzleIndex +
            ", numRows=" +
            numRows +
            ", numCols=" +
            numCols +
            ", lastPlayed=" +
            lastPlayed +
            ", timePlayed=" +
            timePlayed +
            ", progress=" +
            progress +
            ", history=" +
            history +
            ", notes=" +
            notes.contentToString() +
            ", values=" +
            values.contentToString() +
            ", fixedValuesMask=" +
            fixedValuesMask.contentToString() +
            ", shades=" +
            shades.contentToString() +
            ", fixedShadesMask=" +
            fixedShadesMask.contentToString() +
            ", headers=" +
            headers.contentToString() +
            ", partition=" +
            partition.contentToString() +
            ", compartmentValues=" +
            compartmentValues.contentToString() +
            ", betweenCellValues=" +
            betweenCellValues.contentToString() +
            ", active=" +
            active +
            ")"
    }
}
