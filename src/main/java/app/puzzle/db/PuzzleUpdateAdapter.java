/*
 * Writes one puzzle entity back over its stored row. createQuery gives an UPDATE that sets every
 * column and selects the row by level, pack and puzzleIndex, and bind fills the 22 parameters from
 * the entity. Slots 1 to 19 use the same order and the same Converters calls as
 * PuzzleInsertAdapter, so a change to either adapter's column handling must be made in both.
 * Room's EntityDeletionOrUpdateAdapter compiles the statement and calls bind for each entity it
 * updates.
 */
package app.puzzle.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Date;

import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel;

import storage.Converters;

public final class PuzzleUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final PuzzleDao database;

    /**
     * db goes to the superclass, which compiles the statement against it.
     */
    public PuzzleUpdateAdapter(PuzzleDao database, RoomDatabase db) {
        super(db);
        this.database = database;
    }

    @Override
    public final String createQuery() {
        // Under UPDATE OR ABORT, a constraint violation backs out only this statement and raises
        // an error. If no row matches the WHERE keys, nothing changes and no error is raised. The
        // key columns are also set, from the same entity fields, so a row is rewritten in place
        // and never moved to a new key.
        return "UPDATE OR ABORT `puzzle` SET "
                + "`level` = ?,`pack` = ?,`puzzleIndex` = ?,`numRows` = ?,`numCols` = ?,"
                + "`lastPlayed` = ?,`timePlayed` = ?,`progress` = ?,`history` = ?,"
                + "`notes` = ?,`values` = ?,`fixedValuesMask` = ?,`shades` = ?,"
                + "`fixedShadesMask` = ?,`headers` = ?,`partition` = ?,"
                + "`compartmentValues` = ?,`betweenCellValues` = ?,`active` = ? "
                + "WHERE `level` = ? AND `pack` = ? AND `puzzleIndex` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object obj) {
        PuzzleEntity e = (PuzzleEntity) obj;
        // level is read once and used for both slot 1 and slot 20, so the SET value and the WHERE
        // value cannot differ.
        DifficultyLevel level = e.level;

        // 1. level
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
        // Stored as epoch milliseconds, the same form that PuzzleQueryTask turns back into a Date.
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
        // The null check is on the converted string, so a null from Converters binds NULL.
        String notesStr = Converters.boolGridToString(notes);
        if (notesStr == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, notesStr);
        }

        // 11. values (int[]?)
        int[] values = e.values;
        // Int arrays all go through intArrayToString, the counterpart of stringToInts on reading.
        String valuesStr = Converters.intArrayToString(values);
        if (valuesStr == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, valuesStr);
        }

        // 12. fixedValuesMask (boolean[]?)
        boolean[] fixedValuesMask = e.fixedValuesMask;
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
        // The two-dimensional headers use intGridToString, which pairs with stringToIntGrid.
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
        // true binds 1 and false binds 0.
        stmt.bindLong(19, active ? 1 : 0);

        // 20. level (WHERE)
        Integer whereLevelCode = level != null ? level.ordinal() : null;
        // Slots 20 to 22 are the row key. A null level binds NULL here, and since NULL equals
        // nothing in SQL, the WHERE then matches no row and nothing is updated.
        if (whereLevelCode == null) {
            stmt.bindNull(20);
        } else {
            stmt.bindLong(20, whereLevelCode);
        }

        // 21. pack (WHERE)
        stmt.bindLong(21, e.pack);

        // 22. puzzleIndex (WHERE)
        stmt.bindLong(22, e.puzzleIndex);

    }
}
