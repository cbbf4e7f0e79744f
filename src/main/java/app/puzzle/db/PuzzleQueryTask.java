/*
 * Runs one prepared read against the puzzle database and maps the cursor to the result that the
 * kind field selects. Kinds 0 to 3 read a single integer from the first column, kind 4 reads one
 * full PuzzleEntity, kind 5 a list of ProgressStatistics, and kind 6 or any other kind a list of
 * PuzzleSummary. The caller builds the query and hands it in with the PuzzleDao. Every branch
 * opens a cursor through DBUtil.query and closes it in a finally block. Level codes are decoded by
 * Converters.fromCode, and a level that decodes to null aborts the read with
 * IllegalStateException.
 */
package app.puzzle.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel;

import storage.Converters;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import data.room.SqliteQuery;

public final class PuzzleQueryTask implements Callable {
    /**
     * Picks both the branch of call() and whether finalize() releases the query; kind 7 and any
     * value above 6 fall to the default summary-list branch.
     */
    public final int kind;
    public final PuzzleDao database;
    /**
     * Released by this task, either in call() or in finalize() according to kind.
     */
    public final SqliteQuery query;

    public PuzzleQueryTask(PuzzleDao database, SqliteQuery query, int kind) {
        this.kind = kind;
        this.database = database;
        this.query = query;
    }

    /**
     * Kinds 3, 5, 6 and 7 call query.release() only here, when the task is finalised. Kinds 0, 1,
     * 2 and 4 call it in call() after closing the cursor. Changing which branch calls release()
     * must keep this split, or release() runs twice or never.
     */
    @Override
    public void finalize() throws Throwable {
        switch (kind) {
            case 3:
                query.release();
                return;
            case 5:
                query.release();
                return;
            case 6:
                query.release();
                return;
            case 7:
                query.release();
                return;
        }
        // Only kinds without a release in finalize reach the superclass finalizer, because the
        // four release cases return early.
        super.finalize();
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                RoomDatabase db = database.db;
                SqliteQuery q = this.query;
                // false tells Room not to copy the cursor into memory, and null passes no
                // cancellation signal.
                Cursor c = DBUtil.query(db, q, false, null);
                try {
                    // Yields null both for an empty result and for a NULL first column, such as
                    // MAX over zero rows, so a caller cannot tell the two apart.
                    if (c.moveToFirst() && !c.isNull(0)) {
                        return c.getInt(0);
                    }
                    return null;
                } finally {
                    c.close();
                    q.release();
                }
            }
            case 1: {
                RoomDatabase db = database.db;
                SqliteQuery q = this.query;
                Cursor c = DBUtil.query(db, q, false, null);
                try {
                    if (c.moveToFirst()) {
                        // An empty cursor gives 0 here instead of null, unlike kind 0.
                        return c.getInt(0);
                    }
                    return 0;
                } finally {
                    c.close();
                    q.release();
                }
            }
            case 2: {
                RoomDatabase db = database.db;
                SqliteQuery q = this.query;
                Cursor c = DBUtil.query(db, q, false, null);
                try {
                    if (c.moveToFirst()) {
                        // Kind 2 reads exactly as kind 1 does.
                        return c.getInt(0);
                    }
                    return 0;
                } finally {
                    c.close();
                    q.release();
                }
            }
            // Same mapping as kind 0, but query.release() is left to finalize().
            case 3: {
                RoomDatabase db = database.db;
                SqliteQuery q = this.query;
                Cursor c = DBUtil.query(db, q, false, null);
                // The cursor is still closed in this branch, even though the query is not released
                // here.
                try {
                    if (c.moveToFirst() && !c.isNull(0)) {
                        return c.getInt(0);
                    }
                    return null;
                } finally {
                    c.close();
                }
            }
            case 4: {
                RoomDatabase db = database.db;
                SqliteQuery q = this.query;
                Cursor c = DBUtil.query(db, q, false, null);
                try {
                    // Column indexes are looked up by name before the cursor moves, so a query
                    // that lacks any of these 19 columns throws IllegalArgumentException even when
                    // the result is empty.
                    int idxLevel = CursorUtil.getColumnIndexOrThrow(c, "level");
                    int idxPack = CursorUtil.getColumnIndexOrThrow(c, "pack");
                    int idxIndex = CursorUtil.getColumnIndexOrThrow(c, "puzzleIndex");
                    int idxNumRows = CursorUtil.getColumnIndexOrThrow(c, "numRows");
                    int idxNumCols = CursorUtil.getColumnIndexOrThrow(c, "numCols");
                    int idxLastPlayed = CursorUtil.getColumnIndexOrThrow(c, "lastPlayed");
                    int idxTimePlayed = CursorUtil.getColumnIndexOrThrow(c, "timePlayed");
                    int idxProgress = CursorUtil.getColumnIndexOrThrow(c, "progress");
                    int idxHistory = CursorUtil.getColumnIndexOrThrow(c, "history");
                    int idxNotes = CursorUtil.getColumnIndexOrThrow(c, "notes");
                    int idxValues = CursorUtil.getColumnIndexOrThrow(c, "values");
                    int idxFixedValuesMask = CursorUtil.getColumnIndexOrThrow(c, "fixedValuesMask");
                    int idxShades = CursorUtil.getColumnIndexOrThrow(c, "shades");
                    int idxFixedShadesMask = CursorUtil.getColumnIndexOrThrow(c, "fixedShadesMask");
                    int idxHeaders = CursorUtil.getColumnIndexOrThrow(c, "headers");
                    int idxPartition = CursorUtil.getColumnIndexOrThrow(c, "partition");
                    int idxCompartmentValues = CursorUtil.getColumnIndexOrThrow(c, "compartmentValues");
                    int idxBetweenCellValues = CursorUtil.getColumnIndexOrThrow(c, "betweenCellValues");
                    int idxActive = CursorUtil.getColumnIndexOrThrow(c, "active");
                    // Only the first row is mapped; further rows are ignored, and an empty cursor
                    // yields null.
                    if (c.moveToFirst()) {
                        // If fromCode returns null, the read throws IllegalStateException instead
                        // of returning an entity without a level.
                        Integer levelCode = c.isNull(idxLevel) ? null : Integer.valueOf(c.getInt(idxLevel));
                        DifficultyLevel level = Converters.fromCode(levelCode);
                        if (level == null) {
                            throw new IllegalStateException("Expected NON-NULL 'com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel', but it was NULL.");
                        }
                        int pack = c.getInt(idxPack);
                        int index = c.getInt(idxIndex);
                        int numRows = c.getInt(idxNumRows);
                        int numCols = c.getInt(idxNumCols);
                        Date lastPlayed = null;
                        // lastPlayed is read twice: first boxed, only to test for NULL, then again
                        // as the millisecond value passed to Date, which mirrors how the adapters
                        // store getTime().
                        if ((c.isNull(idxLastPlayed) ? null : c.getLong(idxLastPlayed)) != null) {
                            lastPlayed = new Date(c.getLong(idxLastPlayed));
                        }
                        // timePlayed, progress and history keep NULL as null rather than turning
                        // it into 0 or an empty string.
                        Long timePlayed = c.isNull(idxTimePlayed) ? null : c.getLong(idxTimePlayed);
                        Integer progress = c.isNull(idxProgress) ? null : c.getInt(idxProgress);
                        String history = c.isNull(idxHistory) ? null : c.getString(idxHistory);
                        String notesString = c.isNull(idxNotes) ? null : c.getString(idxNotes);
                        // Each text column goes through the Converters inverse of the call the
                        // adapters use to write it, and NULL is passed on as null.
                        boolean[][] notes = Converters.stringToBoolGrid(notesString);
                        String valuesString = c.isNull(idxValues) ? null : c.getString(idxValues);
                        int[] values = Converters.stringToInts(valuesString);
                        String fixedMaskStr = c.isNull(idxFixedValuesMask) ? null : c.getString(idxFixedValuesMask);
                        boolean[] fixedValuesMask = Converters.stringToBooleans(fixedMaskStr);
                        String shadesStr = c.isNull(idxShades) ? null : c.getString(idxShades);
                        int[] shades = Converters.stringToInts(shadesStr);
                        String shadesMaskStr = c.isNull(idxFixedShadesMask) ? null : c.getString(idxFixedShadesMask);
                        boolean[] fixedShadesMask = Converters.stringToBooleans(shadesMaskStr);
                        String headersStr = c.isNull(idxHeaders) ? null : c.getString(idxHeaders);
                        int[][] headers = Converters.stringToIntGrid(headersStr);
                        String partitionStr = c.isNull(idxPartition) ? null : c.getString(idxPartition);
                        int[] partition = Converters.stringToInts(partitionStr);
                        String compValuesStr = c.isNull(idxCompartmentValues) ? null : c.getString(idxCompartmentValues);
                        int[] compartmentValues = Converters.stringToInts(compValuesStr);
                        String betweenValuesStr = c.isNull(idxBetweenCellValues) ? null : c.getString(idxBetweenCellValues);
                        int[] betweenCellValues = Converters.stringToInts(betweenValuesStr);
                        // Any non-zero integer maps to true, matching the 1 or 0 that the adapters
                        // write.
                        boolean active = c.getInt(idxActive) != 0;
                        // The arguments follow the table's column order, the same order in which
                        // the adapters bind.
                        return new PuzzleEntity(level, pack, index, numRows, numCols, lastPlayed, timePlayed, progress,
                                history, notes, values, fixedValuesMask, shades, fixedShadesMask, headers,
                                partition, compartmentValues, betweenCellValues, active);
                    }
                    return null;
                } finally {
                    c.close();
                    q.release();
                }
            }
            case 5: {
                RoomDatabase db = database.db;
                SqliteQuery q = this.query;
                Cursor c = DBUtil.query(db, q, false, null);
                try {
                    // The list is presized to the row count. The cursor starts before the first
                    // row, so moveToNext visits every row, and an empty result returns an empty
                    // list, never null.
                    ArrayList<ProgressStatistics> result = new ArrayList<>(c.getCount());
                    while (c.moveToNext()) {
                        // Columns are read by position, not by name, so the query must select the
                        // level first, then the puzzle count, the started count and the finished
                        // count, in that order.
                        Integer levelCode = c.isNull(0) ? null : Integer.valueOf(c.getInt(0));
                        DifficultyLevel level = Converters.fromCode(levelCode);
                        // A row whose level cannot be decoded aborts the whole list rather than
                        // being skipped.
                        if (level == null) {
                            throw new IllegalStateException("Expected NON-NULL 'com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel', but it was NULL.");
                        }
                        int numPuzzles = c.getInt(1);
                        int numStarted = c.getInt(2);
                        int numFinished = c.getInt(3);
                        result.add(new ProgressStatistics(level, numPuzzles, numStarted, numFinished));
                    }
                    return result;
                } finally {
                    c.close();
                }
            }
            case 6: {
                RoomDatabase db = database.db;
                SqliteQuery q = this.query;
                Cursor c = DBUtil.query(db, q, false, null);
                try {
                    // Uses the same loop as kind 5, mapping eight positional columns to a
                    // PuzzleSummary: level, pack, index, numRows, numCols, lastPlayed, timePlayed
                    // and progress.
                    ArrayList<PuzzleSummary> result = new ArrayList<>(c.getCount());
                    while (c.moveToNext()) {
                        Integer levelCode = c.isNull(0) ? null : Integer.valueOf(c.getInt(0));
                        DifficultyLevel level = Converters.fromCode(levelCode);
                        if (level == null) {
                            throw new IllegalStateException("Expected NON-NULL 'com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel', but it was NULL.");
                        }
                        int pack = c.getInt(1);
                        int index = c.getInt(2);
                        int numRows = c.getInt(3);
                        int numCols = c.getInt(4);
                        Date lastPlayed = null;
                        // Columns 5 to 7 are nullable and keep NULL as null; lastPlayed becomes a
                        // Date built from epoch milliseconds.
                        if ((c.isNull(5) ? null : c.getLong(5)) != null) {
                            lastPlayed = new Date(c.getLong(5));
                        }
                        Long timePlayed = c.isNull(6) ? null : c.getLong(6);
                        Integer progress = c.isNull(7) ? null : c.getInt(7);
                        result.add(new PuzzleSummary(level, pack, index, numRows, numCols, lastPlayed, timePlayed, progress));
                    }
                    return result;
                } finally {
                    c.close();
                }
            }
            // Kind 7 and any unlisted kind land here with the same mapping as kind 6; finalize()
            // releases the query only for kind 7.
            default: {
                RoomDatabase db = database.db;
                SqliteQuery q = this.query;
                Cursor c = DBUtil.query(db, q, false, null);
                try {
                    ArrayList<PuzzleSummary> result = new ArrayList<>(c.getCount());
                    while (c.moveToNext()) {
                        Integer levelCode = c.isNull(0) ? null : Integer.valueOf(c.getInt(0));
                        DifficultyLevel level = Converters.fromCode(levelCode);
                        if (level == null) {
                            throw new IllegalStateException("Expected NON-NULL 'com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel', but it was NULL.");
                        }
                        int pack = c.getInt(1);
                        int index = c.getInt(2);
                        int numRows = c.getInt(3);
                        int numCols = c.getInt(4);
                        Date lastPlayed = null;
                        if ((c.isNull(5) ? null : c.getLong(5)) != null) {
                            lastPlayed = new Date(c.getLong(5));
                        }
                        Long timePlayed = c.isNull(6) ? null : c.getLong(6);
                        Integer progress = c.isNull(7) ? null : c.getInt(7);
                        result.add(new PuzzleSummary(level, pack, index, numRows, numCols, lastPlayed, timePlayed, progress));
                    }
                    return result;
                } finally {
                    c.close();
                }
            }
        }
    }
}
