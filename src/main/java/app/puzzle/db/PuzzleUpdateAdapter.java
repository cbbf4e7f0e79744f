package app.puzzle.db;

import D0.k_2;

import java.util.Date;

import model.DifficultyLevel;

import storage.Converters;

import data.room.f_2;
import data.room.r_2;

/**
 * Binds one PuzzleEntity to the UPDATE. Slots 1-19 set every column in PuzzleInsertAdapter's
 * order, and slots 20-22 pick the row by level, pack and puzzleIndex.
 */
public final class PuzzleUpdateAdapter extends f_2 {
    public final DatabaseHolder database;

    public PuzzleUpdateAdapter(DatabaseHolder database, r_2 db) {
        super(db, 0);
        this.database = database;
    }

    @Override
    public final String k() {
        // The WHERE values come from the same entity as the SET values. So the key fields select
        // the row rather than being changed, and an entity with no matching row updates nothing.
        // With OR ABORT, a constraint violation fails the statement and undoes its changes.
        return "UPDATE OR ABORT `puzzle` SET "
                + "`level` = ?,`pack` = ?,`puzzleIndex` = ?,`numRows` = ?,`numCols` = ?,"
                + "`lastPlayed` = ?,`timePlayed` = ?,`progress` = ?,`history` = ?,"
                + "`notes` = ?,`values` = ?,`fixedValuesMask` = ?,`shades` = ?,"
                + "`fixedShadesMask` = ?,`headers` = ?,`partition` = ?,"
                + "`compartmentValues` = ?,`betweenCellValues` = ?,`active` = ? "
                + "WHERE `level` = ? AND `pack` = ? AND `puzzleIndex` = ?";
    }

    @Override
    public final void p(k_2 stmt, Object obj) {
        PuzzleEntity e = (PuzzleEntity) obj;
        // The one level value feeds both slot 1 and WHERE slot 20.
        DifficultyLevel level = e.level;

        // 1. level
        Integer levelCode = level != null ? level.ordinal() : null;
        if (levelCode == null) {
            stmt.d(1);
        } else {
            stmt.i(1, levelCode);
        }

        // 2. pack
        stmt.i(2, e.pack);

        // 3. puzzleIndex
        stmt.i(3, e.puzzleIndex);

        // 4. numRows (Int)
        stmt.i(4, e.numRows);

        // 5. numCols (Int)
        stmt.i(5, e.numCols);

        // 6. lastPlayed (Date?)
        Date lastPlayed = e.lastPlayed;
        // Epoch milliseconds, as written on insert.
        Long lastPlayedMillis = lastPlayed != null ? lastPlayed.getTime() : null;
        if (lastPlayedMillis == null) {
            stmt.d(6);
        } else {
            stmt.i(6, lastPlayedMillis);
        }

        // 7. timePlayed (Long?)
        Long timePlayed = e.timePlayed;
        if (timePlayed == null) {
            stmt.d(7);
        } else {
            stmt.i(7, timePlayed);
        }

        // 8. progress (Int?)
        Integer progress = e.progress;
        if (progress == null) {
            stmt.d(8);
        } else {
            stmt.i(8, progress);
        }

        // 9. history (String?)
        String history = e.history;
        if (history == null) {
            stmt.d(9);
        } else {
            stmt.b(9, history);
        }

        // 10. notes (boolean[][]?)
        boolean[][] notes = e.notes;
        // A null result from a converter takes the same branch as a null field.
        String notesStr = Converters.boolGridToString(notes);
        if (notesStr == null) {
            stmt.d(10);
        } else {
            stmt.b(10, notesStr);
        }

        // 11. values (int[]?)
        int[] values = e.values;
        String valuesStr = Converters.intArrayToString(values);
        if (valuesStr == null) {
            stmt.d(11);
        } else {
            stmt.b(11, valuesStr);
        }

        // 12. fixedValuesMask (boolean[]?)
        boolean[] fixedValuesMask = e.fixedValuesMask;
        String fixedValuesMaskStr = Converters.booleansToString(fixedValuesMask);
        if (fixedValuesMaskStr == null) {
            stmt.d(12);
        } else {
            stmt.b(12, fixedValuesMaskStr);
        }

        // 13. shades (int[]?)
        int[] shades = e.shades;
        String shadesStr = Converters.intArrayToString(shades);
        if (shadesStr == null) {
            stmt.d(13);
        } else {
            stmt.b(13, shadesStr);
        }

        // 14. fixedShadesMask (boolean[]?)
        boolean[] fixedShadesMask = e.fixedShadesMask;
        String fixedShadesMaskStr = Converters.booleansToString(fixedShadesMask);
        if (fixedShadesMaskStr == null) {
            stmt.d(14);
        } else {
            stmt.b(14, fixedShadesMaskStr);
        }

        // 15. headers (int[][]?)
        int[][] headers = e.headers;
        String headersStr = Converters.intGridToString(headers);
        if (headersStr == null) {
            stmt.d(15);
        } else {
            stmt.b(15, headersStr);
        }

        // 16. partition (int[]?)
        int[] partition = e.partition;
        String partitionStr = Converters.intArrayToString(partition);
        if (partitionStr == null) {
            stmt.d(16);
        } else {
            stmt.b(16, partitionStr);
        }

        // 17. compartmentValues (int[]?)
        int[] compartmentValues = e.compartmentValues;
        String compartmentValuesStr = Converters.intArrayToString(compartmentValues);
        if (compartmentValuesStr == null) {
            stmt.d(17);
        } else {
            stmt.b(17, compartmentValuesStr);
        }

        // 18. betweenCellValues (int[]?)
        int[] betweenCellValues = e.betweenCellValues;
        String betweenCellValuesStr = Converters.intArrayToString(betweenCellValues);
        if (betweenCellValuesStr == null) {
            stmt.d(18);
        } else {
            stmt.b(18, betweenCellValuesStr);
        }

        // 19. active (Boolean/Int)
        boolean active = e.active;
        // Stored as 1 or 0, as on insert.
        stmt.i(19, active ? 1 : 0);

        // 20. level (WHERE)
        Integer whereLevelCode = level != null ? level.ordinal() : null;
        if (whereLevelCode == null) {
            stmt.d(20);
        } else {
            stmt.i(20, whereLevelCode);
        }

        // 21. pack (WHERE)
        stmt.i(21, e.pack);

        // 22. puzzleIndex (WHERE)
        stmt.i(22, e.puzzleIndex);

    }
}
