package com.cybetro.grid_puzzle.shared.data_repo.puzzle.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.puzzle.db.PuzzleDao;
import app.puzzle.db.PuzzleDatabaseCallback;

import com.cybetro.grid_puzzle.tents.TentsApp;

import db.schema.SchemaMigration;

public abstract class PuzzleDatabase extends RoomDatabase {
    public abstract PuzzleDao getPuzzleDao();
    
    //region Migrations
    public static final SchemaMigration MIGRATION_1_2 = new SchemaMigration(1, 2, 7);
    /**
     * The first two arguments repeat the version pair in the field name. A new step would continue
     * the chain from 3.
     */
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

    /**
     * The open helper's steps (SchemaCallback) that reach RoomDatabase's protected state.
     */
    public final void dispatchCreate(SupportSQLiteDatabase db) {
        for (Callback callback : mCallbacks) callback.onCreate(db);
    }

    public final void dispatchOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        for (Callback callback : mCallbacks) callback.onOpen(db);
    }
    //endregion
}
