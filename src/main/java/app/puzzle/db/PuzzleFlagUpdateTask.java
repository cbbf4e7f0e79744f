package app.puzzle.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes flag as 1 or 0, with firstValue and secondValue as slots 2 and 3, through the statement
 * shared on PuzzleDao.
 */
public final class PuzzleFlagUpdateTask implements Callable {
    public final PuzzleDao database;
    public final boolean flag;
    public final int firstValue;
    public final int secondValue;

    public PuzzleFlagUpdateTask(PuzzleDao database, boolean flag, int firstValue, int secondValue) {
        this.database = database;
        this.flag = flag;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final Object call() {
        SharedSQLiteStatement sharedStatement = database.flagUpdateStatement;
        RoomDatabase db = database.db;
        SupportSQLiteStatement stmt = sharedStatement.acquire();
        // Binding happens before db.beginTransaction(), so the statement is fully bound before it runs.
        stmt.bindLong(1, flag ? 1 : 0);
        stmt.bindLong(2, firstValue);
        stmt.bindLong(3, secondValue);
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
