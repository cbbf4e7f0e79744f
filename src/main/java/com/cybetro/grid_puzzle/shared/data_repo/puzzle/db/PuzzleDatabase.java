/*
 * Abstract puzzle database that hands out a PuzzleDao and builds one process-wide instance stored
 * in a file named db_puzzle. getInstance uses double-checked locking on the class. The builder
 * registers both schema migrations and a PuzzleDatabaseCallback made from the app.
 */
package com.cybetro.grid_puzzle.shared.data_repo.puzzle.db;

import androidx.room.Room;

import app.puzzle.db.PuzzleDao;
import app.puzzle.db.PuzzleDatabaseCallback;

import com.cybetro.grid_puzzle.tents.TentsApp;

import db.schema.SchemaDatabase;
import db.schema.SchemaMigration;

public abstract class PuzzleDatabase extends SchemaDatabase {
    public abstract PuzzleDao getPuzzleDao();
    
    //region Migrations
    public static final SchemaMigration MIGRATION_1_2 = new SchemaMigration(1, 2, 7);
    public static final SchemaMigration MIGRATION_2_3 = new SchemaMigration(2, 3, 8);
    //endregion
    
    //region Boilerplate
    //region Members
    public static volatile PuzzleDatabase INSTANCE;
    //endregion

    /**
     * Builds the database once; its first creation stores pack 0 (PuzzleDatabaseCallback).
     */
    public static PuzzleDatabase getInstance(TentsApp app) {
        if (INSTANCE == null) {
            // Re-checked under the class lock so that concurrent first callers build only one
            // database.
            synchronized (PuzzleDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(app, PuzzleDatabase.class, "db_puzzle")
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                            .addCallback(new PuzzleDatabaseCallback(app))
                            .build();
                }
            }
        }
        return INSTANCE;
    }
    //endregion
}
