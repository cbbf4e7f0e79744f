/*
 * Turns one puzzle entity into a row of the puzzle table: createQuery supplies the INSERT text and
 * bind fills its parameters from the entity's fields. Room's EntityInsertionAdapter compiles the
 * statement from createQuery and calls bind for each entity it inserts. Array and grid fields
 * become strings through Converters before binding, and nullable fields bind SQL NULL when absent.
 */
package app.puzzle.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Date;

import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel;

import storage.Converters;

/**
 * Binds one PuzzleEntity to the puzzle INSERT. Parameter slots 1-19 must follow the column order
 * in createQuery(), and PuzzleUpdateAdapter uses the same order.
 */
public final class PuzzleInsertAdapter extends EntityInsertionAdapter {
    public final PuzzleDao database;

    /**
     * db goes to the superclass, which compiles and runs the statement against it.
     */
    public PuzzleInsertAdapter(PuzzleDao database, RoomDatabase db) {
        super(db);
        this.database = database;
    }

    @Override
    public final String createQuery() {
        // With INSERT OR IGNORE, SQLite skips a row that would violate a uniqueness or primary-key
        // constraint and raises no error, so an existing row is left as it was rather than
        // overwritten.
        return "INSERT OR IGNORE INTO `puzzle` (`level`,`pack`,`puzzleIndex`,`numRows`,`numCols`,"
                + "`lastPlayed`,`timePlayed`,`progress`,`history`,`notes`,`values`,"
                + "`fixedValuesMask`,`shades`,`fixedShadesMask`,`headers`,`partition`,"
                + "`compartmentValues`,`betweenCellValues`,`active`) "
                + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object obj) {
        PuzzleEntity e = (PuzzleEntity) obj;

        // 1. level
        DifficultyLevel level = e.level;
        // The stored value is the constant's ordinal, its position in DifficultyLevel; for
        // example, the third constant is bound as 2. A null level binds NULL.
        Integer levelCode = level != null ? level.ordinal() : null;
        if (levelCode == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, levelCode);
        }

        // 2. pack
        stmt.bindLong(2, e.pack);

        // 3. puzzleIndex
        stmt.bindLong(3, e.puzzleIndex);

        // 4. numRows (Int)
        stmt.bindLong(4, e.numRows);

        // 5. numCols (Int)
        stmt.bindLong(5, e.numCols);

        // 6. lastPlayed (Date?)
        Date lastPlayed = e.lastPlayed;
        // Dates are stored as epoch milliseconds from getTime(), and PuzzleQueryTask rebuilds them
        // with new Date(millis).
        Long lastPlayedMillis = lastPlayed != null ? lastPlayed.getTime() : null;
        if (lastPlayedMillis == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindLong(6, lastPlayedMillis);
        }

        // 7. timePlayed (Long?)
        Long timePlayed = e.timePlayed;
        if (timePlayed == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindLong(7, timePlayed);
        }

        // 8. progress (Int?)
        Integer progress = e.progress;
        if (progress == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindLong(8, progress);
        }

        // 9. history (String?)
        String history = e.history;
        if (history == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, history);
        }

        // 10. notes (boolean[][]?)
        boolean[][] notes = e.notes;
        // The null check is on the converted string, not on the field, so whenever Converters
        // returns null the slot binds NULL.
        String notesStr = Converters.boolGridToString(notes);
        if (notesStr == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, notesStr);
        }

        // 11. values (int[]?)
        int[] values = e.values;
        // values, shades, partition, compartmentValues and betweenCellValues all use
        // intArrayToString. PuzzleQueryTask reads all five back with stringToInts, so both sides
        // must change together.
        String valuesStr = Converters.intArrayToString(values);
        if (valuesStr == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, valuesStr);
        }

        // 12. fixedValuesMask (boolean[]?)
        boolean[] fixedValuesMask = e.fixedValuesMask;
        // Boolean masks are written with booleansToString and read back with stringToBooleans in
        // PuzzleQueryTask.
        String fixedValuesMaskStr = Converters.booleansToString(fixedValuesMask);
        if (fixedValuesMaskStr == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, fixedValuesMaskStr);
        }

        // 13. shades (int[]?)
        int[] shades = e.shades;
        String shadesStr = Converters.intArrayToString(shades);
        if (shadesStr == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, shadesStr);
        }

        // 14. fixedShadesMask (boolean[]?)
        boolean[] fixedShadesMask = e.fixedShadesMask;
        String fixedShadesMaskStr = Converters.booleansToString(fixedShadesMask);
        if (fixedShadesMaskStr == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindString(14, fixedShadesMaskStr);
        }

        // 15. headers (int[][]?)
        int[][] headers = e.headers;
        // headers is two-dimensional, so it uses intGridToString, which pairs with stringToIntGrid
        // on reading.
        String headersStr = Converters.intGridToString(headers);
        if (headersStr == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, headersStr);
        }

        // 16. partition (int[]?)
        int[] partition = e.partition;
        String partitionStr = Converters.intArrayToString(partition);
        if (partitionStr == null) {
            stmt.bindNull(16);
        } else {
            stmt.bindString(16, partitionStr);
        }

        // 17. compartmentValues (int[]?)
        int[] compartmentValues = e.compartmentValues;
        String compartmentValuesStr = Converters.intArrayToString(compartmentValues);
        if (compartmentValuesStr == null) {
            stmt.bindNull(17);
        } else {
            stmt.bindString(17, compartmentValuesStr);
        }

        // 18. betweenCellValues (int[]?)
        int[] betweenCellValues = e.betweenCellValues;
        String betweenCellValuesStr = Converters.intArrayToString(betweenCellValues);
        if (betweenCellValuesStr == null) {
            stmt.bindNull(18);
        } else {
            stmt.bindString(18, betweenCellValuesStr);
        }

        // 19. active (Boolean/Int)
        boolean active = e.active;
        // true is bound as 1 and false as 0; on reading, PuzzleQueryTask treats any non-zero value
        // as true.
        stmt.bindLong(19, active ? 1 : 0);

    }
}
