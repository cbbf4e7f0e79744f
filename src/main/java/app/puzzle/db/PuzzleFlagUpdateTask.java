package app.puzzle.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes active as 1 or 0, with first and end as slots 2 and 3, through the statement
 * shared on PuzzleDao.
 */
public final class PuzzleFlagUpdateTask implements Callable {
    public final PuzzleDao database;
    public final boolean active;
    public final int first;
    public final int end;

    public PuzzleFlagUpdateTask(PuzzleDao database, boolean active, int first, int end) {
        this.database = database;
        this.active = active;
        this.first = first;
        this.end = end;
    }

    @Override
    public final Object call() {
        SharedSQLiteStatement sharedStatement = database.flagUpdateStatement;
        RoomDatabase db = database.db;
        SupportSQLiteStatement stmt = sharedStatement.acquire();
        // Binding happens before db.beginTransaction(), so the statement is fully bound before it runs.
        stmt.bindLong(1, active ? 1 : 0);
        stmt.bindLong(2, first);
        stmt.bindLong(3, end);
        // sharedStatement.release(stmt) runs even when execution throws. db.endTransaction() runs
        // whether or not db.setTransactionSuccessful() was reached.
        try {
            db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            sharedStatement.release(stmt);
        }
        return Unit.INSTANCE;
    }
}
