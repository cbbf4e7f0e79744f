/*
 * Concrete Room database over the one puzzle table. createOpenHelper gives a RoomOpenHelper with a
 * SchemaCallback to the configured SQLite helper factory. The tracker observes only puzzle, and
 * clearAllTables deletes its rows. getPuzzleDao creates one PuzzleDao per database instance on
 * first use, with double-checked locking on a volatile field.
 */
package com.cybetro.grid_puzzle.shared.data_repo.puzzle.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import db.schema.SchemaCallback;

import app.puzzle.db.PuzzleDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class PuzzleDatabase_Impl extends PuzzleDatabase {
    /**
     * Stays null until the first getPuzzleDao call; volatile so the lock-free check sees a
     * complete object.
     */
    public volatile PuzzleDao _puzzleDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new SchemaCallback(this), "3f71561f1e8e800631c5c2dc8b2a42bc", "0c213bc68c748c71e18c1c5dd9dfc0d3");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false);
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so changes are tracked for puzzle only.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "puzzle");
    }

    @Override
    public final void clearAllTables() {
        // Removes every row but leaves the table in place.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `puzzle`");
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        // No auto migrations exist, so this list and the spec set below are always empty.
        return new ArrayList<>();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // PuzzleDao declares no required type converters.
        _typeConvertersMap.put(PuzzleDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final PuzzleDao getPuzzleDao() {
        if (_puzzleDao != null) {
            return _puzzleDao;
        } else {
            synchronized(this) {
                // Re-checked inside the lock so that two racing callers do not each build a DAO.
                if(_puzzleDao == null) {
                    _puzzleDao = new PuzzleDao(this);
                }
                return _puzzleDao;
            }
        }
    }
}
