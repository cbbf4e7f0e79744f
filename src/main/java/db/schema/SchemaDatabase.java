/*
 * Exposes two package-level hooks that SchemaCallback calls when the helper creates or opens the
 * database.
 */
package db.schema;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A Room database whose open helper steps (SchemaCallback) reach RoomDatabase's protected state:
 * the open database, the invalidation tracker and the registered callbacks.
 */
public abstract class SchemaDatabase extends RoomDatabase {

    final void dispatchCreate(SupportSQLiteDatabase db) {
        for (Callback callback : mCallbacks) callback.onCreate(db);
    }

    final void dispatchOpen(SupportSQLiteDatabase db) {
        // The open database is stored before the tracker and callbacks run, so they see a ready
        // database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        for (Callback callback : mCallbacks) callback.onOpen(db);
    }
}
