/*
 * Static converters between the puzzle table's stored text or codes and in-memory types, in pairs:
 * each xToString has a stringToX that reads its output back. Nulls pass through both ways; flat
 * arrays use one separator and grids join their rows with "|". Every join passes limit -1, so
 * nothing is truncated and the "..." marker never appears.
 */
package storage;

import app.puzzle.db.BooleanToBitString;

import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * The puzzle table's column conversions: the level is stored as its code, arrays as text.
 */
public final class Converters {

    public static DifficultyLevel fromCode(Integer code) {
        // A null code gives null without a lookup.
        return code != null ? DifficultyLevel.byCode.get(code.intValue()) : null;
    }

    /**
     * Rows are joined with "|"; a null grid gives null.
     */
    public static String boolGridToString(boolean[][] grid) {
        if (grid == null) {
            return null;
        }
        String[] rows = new String[grid.length];
        int i = 0;
        while (i < grid.length) {
            boolean[] row = grid[i];
            String bits = row != null ? ArraysKt.joinToString(row, "", "", "", -1, "...", new BooleanToBitString(0)) : "";
            // A row for which StringsKt.contains(bits, "1", false) is false is stored as empty, like a null row.
            // stringToBoolGrid reads an empty row back as null.
            if (!StringsKt.contains(bits, "1", false)) {
                bits = "";
            }
            rows[i] = bits;
            i++;
        }
        // Example: three rows give two "|" separators; a zero-row grid gives the empty string.
        return ArraysKt.joinToString(rows, "|", "", "", -1, "...", null);
    }

    public static String booleansToString(boolean[] values) {
        if (values == null) {
            return null;
        }
        return ArraysKt.joinToString(values, "", "", "", -1, "...", new BooleanToBitString(1));
    }

    public static String intArrayToString(int[] values) {
        if (values == null) {
            return null;
        }
        // Example: {3, -1, 12} gives "3,-1,12"; an empty array gives the empty string.
        return ArraysKt.joinToString(values, ",", "", "", -1, "...", null);
    }

    public static String intGridToString(int[][] grid) {
        if (grid == null) {
            return null;
        }
        String[] rows = new String[grid.length];
        for (int i = 0; i < grid.length; i++) {
            // Example: {{1, 2}, {3}} gives "1,2|3"; rows may differ in length, and an empty row
            // writes as nothing between separators.
            rows[i] = ArraysKt.joinToString(grid[i], ",", "", "", -1, "...", null);
        }
        return ArraysKt.joinToString(rows, "|", "", "", -1, "...", null);
    }

    /**
     * Any character other than '1' reads as false.
     */
    public static boolean[] stringToBooleans(String str) {
        if (str == null) {
            return null;
        }
        // Example: "101" gives {true, false, true}; the empty string gives an empty array.
        ArrayList values = new ArrayList(str.length());
        for (int i = 0; i < str.length(); i++) {
            values.add(Boolean.valueOf(str.charAt(i) == '1'));
        }
        return CollectionsKt.toBooleanArray(values);
    }

    public static boolean[][] stringToBoolGrid(String str) {
        if (str == null) {
            return null;
        }
        // Splitting with no limit keeps empty parts, so "|" gives two rows and the empty string
        // gives one null row.
        List rows = StringsKt.split(str, new String[]{"|"}, false, 0);
        // Rows are filled by position, so the grid has as many rows as parts, each sized to its
        // own text.
        boolean[][] grid = new boolean[rows.size()][];
        int i = 0;
        for (Object obj : rows) {
            String row = (String) obj;
            boolean[] values = null;
            // An empty row becomes a null entry, not an empty array.
            if (!(row.length() == 0)) {
                ArrayList bits = new ArrayList(row.length());
                for (int j = 0; j < row.length(); j++) {
                    bits.add(Boolean.valueOf(row.charAt(j) == '1'));
                }
                values = CollectionsKt.toBooleanArray(bits);
            }
            grid[i] = values;
            i++;
        }
        return grid;
    }

    /**
     * Parts are not trimmed. A part that Integer.parseInt rejects, such as " 3", throws
     * NumberFormatException.
     */
    public static int[] stringToInts(String str) {
        if (str == null) {
            return null;
        }
        // The empty string splits into one empty part, which parseInt rejects, so it throws rather
        // than giving an empty array.
        List parts = StringsKt.split(str, new String[]{","}, false, 0);
        // collectionSizeOrDefault only presizes the list from the part count.
        ArrayList values = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            // Example: "3,-1,12" gives {3, -1, 12}; a value outside int's range also throws
            // NumberFormatException.
            values.add(Integer.valueOf(Integer.parseInt((String) it.next())));
        }
        return CollectionsKt.toIntArray(values);
    }

    /**
     * Rows are split on "|" and values on ","; the parse rules are the same as in stringToInts.
     */
    public static int[][] stringToIntGrid(String str) {
        if (str == null) {
            return null;
        }
        List rows = StringsKt.split(str, new String[]{"|"}, false, 0);
        // Each row is parsed on its own and keeps its own length: "1,2|3" gives {{1, 2}, {3}}.
        int[][] grid = new int[rows.size()][];
        int i = 0;
        for (Object obj : rows) {
            List parts = StringsKt.split((CharSequence) obj, new String[]{","}, false, 0);
            ArrayList values = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
            Iterator it = parts.iterator();
            while (it.hasNext()) {
                values.add(Integer.valueOf(Integer.parseInt((String) it.next())));
            }
            grid[i] = CollectionsKt.toIntArray(values);
            i++;
        }
        return grid;
    }
}
