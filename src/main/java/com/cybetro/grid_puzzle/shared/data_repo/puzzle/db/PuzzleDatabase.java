package com.cybetro.grid_puzzle.shared.data_repo.puzzle.db;

import app.puzzle.db.PuzzleDao;

import callbacks.DatabaseCallback;

import db.schema.SchemaMigration;

import data.room.r_2;

public abstract class PuzzleDatabase extends r_2 {
    public abstract PuzzleDao getPuzzleDao();
    
    //region Callback
    public static final DatabaseCallback CALLBACK = new DatabaseCallback(0);
    //endregion
    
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
    //endregion
}
