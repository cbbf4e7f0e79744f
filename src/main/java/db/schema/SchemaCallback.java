/*
 * Describes one Room table by hand and gives RoomOpenHelper what it needs for it: the schema
 * version, the CREATE and DROP statements, a check against the live table, and the create and open
 * notifications. Each constructor picks the table name, column list and version for one database,
 * and the same column list drives both creation and validation, so the two cannot disagree.
 */
package db.schema;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.cybetro.grid_puzzle.shared.data_repo.billing.db.BillingDatabase;
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The open helper's steps for a database: creating its table, checking it against the entity's
 * columns, and handing creation and opening on to the database.
 */
public final class SchemaCallback extends RoomOpenHelper.Delegate {
    /** PuzzleEntity's columns: name, type, NOT NULL, position in the primary key (0: none). */
    private static final String[][] PUZZLE_COLUMNS = {
            {"level", "INTEGER", "1", "1"}, {"pack", "INTEGER", "1", "2"}, {"puzzleIndex", "INTEGER", "1", "3"},
            {"numRows", "INTEGER", "1", "0"}, {"numCols", "INTEGER", "1", "0"}, {"lastPlayed", "INTEGER", "0", "0"},
            {"timePlayed", "INTEGER", "0", "0"}, {"progress", "INTEGER", "0", "0"}, {"history", "TEXT", "0", "0"},
            {"notes", "TEXT", "0", "0"}, {"values", "TEXT", "0", "0"}, {"fixedValuesMask", "TEXT", "0", "0"},
            {"shades", "TEXT", "0", "0"}, {"fixedShadesMask", "TEXT", "0", "0"}, {"headers", "TEXT", "0", "0"},
            {"partition", "TEXT", "0", "0"}, {"compartmentValues", "TEXT", "0", "0"},
            {"betweenCellValues", "TEXT", "0", "0"}, {"active", "INTEGER", "1", "0"}};
    /** Purchase2's columns. */
    private static final String[][] SKU_COLUMNS = {
            {"sku", "TEXT", "1", "1"}, {"title", "TEXT", "1", "0"}, {"description", "TEXT", "1", "0"},
            {"price", "TEXT", "1", "0"}, {"originalJsonSku", "TEXT", "1", "0"}, {"orderId", "TEXT", "0", "0"},
            {"purchaseTime", "INTEGER", "0", "0"}, {"purchaseToken", "TEXT", "0", "0"},
            {"originalJsonPurchase", "TEXT", "0", "0"}, {"signature", "TEXT", "0", "0"}, {"pending", "INTEGER", "0", "0"},
            {"acknowledged", "INTEGER", "0", "0"}};

    private final SchemaDatabase database;
    private final String table;
    private final String[][] columns;

    public SchemaCallback(PuzzleDatabase database) {
        // The puzzle table is at schema version 3.
        super(3);
        this.database = database;
        this.table = "puzzle";
        this.columns = PUZZLE_COLUMNS;
    }

    public SchemaCallback(BillingDatabase database) {
        super(1);
        this.database = database;
        this.table = "sku";
        this.columns = SKU_COLUMNS;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `" + table + "` (");
        StringBuilder primaryKey = new StringBuilder();
        for (String[] column : columns) {
            // A puzzle row yields "`numRows` INTEGER NOT NULL, " and a nullable one "`history`
            // TEXT, "; every column ends with a comma because the PRIMARY KEY clause always
            // follows. Backticks let a keyword such as values serve as a name.
            sql.append('`').append(column[0]).append("` ").append(column[1]).append(column[2].equals("1") ? " NOT NULL, " : ", ");
            // Key columns are joined in array order, not by their stated position, giving `level`,
            // `pack`, `puzzleIndex` for the puzzle table; keep them listed in key order.
            if (!column[3].equals("0")) primaryKey.append(primaryKey.length() == 0 ? "`" : ", `").append(column[0]).append('`');
        }
        db.execSQL(sql.append("PRIMARY KEY(").append(primaryKey).append("))").toString());
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Used when the helper rebuilds instead of migrating; the table's rows are lost.
        db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // Creation and opening are passed to the database, which runs its registered callbacks.
        database.dispatchCreate(db);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        database.dispatchOpen(db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        Map<String, TableInfo.Column> expectedColumns = new HashMap<>();
        for (String[] column : columns) {
            // Each column is compared by name, type, NOT NULL and key position; no default value
            // is expected.
            expectedColumns.put(column[0], new TableInfo.Column(column[0], column[1], column[2].equals("1"),
                    Integer.parseInt(column[3]), null, TableInfo.CREATED_FROM_ENTITY));
        }
        // No foreign keys or indices are expected, so any present on the table make the check
        // fail.
        TableInfo expected = new TableInfo(table, expectedColumns, new HashSet<>(), new HashSet<>());
        TableInfo existing = TableInfo.read(db, table);
        if (!expected.equals(existing)) {
            // The message prints both forms so a mismatch can be read off.
            return new RoomOpenHelper.ValidationResult(false, table + "\n Expected:\n" + expected + "\n Found:\n" + existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
