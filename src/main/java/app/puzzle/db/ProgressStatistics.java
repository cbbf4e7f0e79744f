/*
 * Immutable value holding, for one difficulty level, the number of puzzles and how many were
 * started and finished. PuzzleQueryTask kind 5 builds one per cursor row. Equality, hashing and
 * text form all use the four fields.
 */
package app.puzzle.db;

import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel;

public final class ProgressStatistics {
    public final DifficultyLevel level;
    public final int numPuzzles;
    public final int numStarted;
    public final int numFinished;

    public ProgressStatistics(DifficultyLevel level, int numPuzzles, int numStarted, int numFinished) {
        this.level = level;
        this.numPuzzles = numPuzzles;
        this.numStarted = numStarted;
        this.numFinished = numFinished;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ProgressStatistics)) return false;
        ProgressStatistics other = (ProgressStatistics) obj;
        // level is compared by identity, which is enough because DifficultyLevel is an enum (the
        // adapters store its ordinal()).
        return this.level == other.level &&
                this.numPuzzles == other.numPuzzles &&
                this.numStarted == other.numStarted &&
                this.numFinished == other.numFinished;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination; level must be non-null or this line throws.
        int result = this.level.hashCode();
        result = 31 * result + Integer.hashCode(this.numPuzzles);
        result = 31 * result + Integer.hashCode(this.numStarted);
        result = 31 * result + Integer.hashCode(this.numFinished);
        return result;
    }

    @Override
    public final String toString() {
        return "ProgressStatistics(level=" + this.level +
                ", numPuzzles=" + this.numPuzzles +
                ", numStarted=" + this.numStarted +
                ", numFinished=" + this.numFinished + ")";
    }
}
