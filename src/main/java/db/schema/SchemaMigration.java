/*
 * Lets Room accept an upgrade from startVersion to endVersion without touching the database, so
 * existing rows survive and only the schema check decides whether the table is usable.
 */
package db.schema;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A step between two versions of the puzzle database's schema. What the tables of versions 1 and 2
 * held is not known here, so a step changes nothing, and the open helper then checks the table
 * against version 3 (SchemaCallback).
 */
public final class SchemaMigration extends Migration {

    public SchemaMigration(int startVersion, int endVersion, int kind) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
    }
}
