/*
 * Concrete Room database over the one sku table. createOpenHelper passes a RoomOpenHelper with a
 * SchemaCallback to the configured SQLite helper factory. The invalidation tracker observes only
 * sku, and clearAllTables empties that table. skuDao creates one BillingDao per database instance
 * on first use, guarded by double-checked locking on a volatile field.
 */
package com.cybetro.grid_puzzle.shared.data_repo.billing.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import db.schema.SchemaCallback;

import app.purchase.BillingDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class BillingDatabase_Impl extends BillingDatabase {
    /**
     * Null until the first skuDao call; volatile so the unlocked first check sees a fully built
     * DAO.
     */
    public volatile BillingDao _billingDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new db.schema.SchemaCallback(this), "e30bf23bea29f6b7576437932ea48688", "c26d4878df32dc3cc2b6a954b7846c67");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false);
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no shadow tables or views, so only sku is tracked
        // for changes.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "sku");
    }

    @Override
    public final void clearAllTables() {
        // Deletes every row but keeps the table and its schema.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `sku`");
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        // No auto migrations are declared, so this list and the spec set below always come back
        // empty.
        return new ArrayList<>();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // BillingDao maps to an empty list because it requires no type converters.
        _typeConvertersMap.put(BillingDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final BillingDao skuDao() {
        if (_billingDao != null) {
            return _billingDao;
        } else {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a DAO.
            synchronized(this) {
                if(_billingDao == null) {
                    _billingDao = new BillingDao(this, 0);
                }
                return _billingDao;
            }
        }
    }
}
