package app.puzzle.db;

import D0.k_2;

import java.util.concurrent.Callable;

import data.room.r_2;

/**
 * Writes flag as 1 or 0, with firstValue and secondValue as slots 2 and 3, through the statement
 * shared on DatabaseHolder.
 */
public final class PuzzleFlagUpdateTask implements Callable {
    public final DatabaseHolder database;
    public final boolean flag;
    public final int firstValue;
    public final int secondValue;

    public PuzzleFlagUpdateTask(DatabaseHolder database, boolean flag, int firstValue, int secondValue) {
        this.database = database;
        this.flag = flag;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final Object call() {
        u.k_2 sharedStatement = (Z0.e_2) database.flagUpdateStatement;
        r_2 db = (r_2) database.db;
        k_2 stmt = sharedStatement.a();
        // Binding happens before db.c(), so the statement is fully bound before it runs.
        stmt.i(1, flag ? 1 : 0);
        stmt.i(2, firstValue);
        stmt.i(3, secondValue);
        // sharedStatement.m(stmt) runs even when execution throws. db.k() runs whether or not
        // db.o() was reached.
        try {
            db.c();
            try {
                stmt.c();
                db.o();
            } finally {
                db.k();
            }
        } finally {
            sharedStatement.m(stmt);
        }
        return U4.h_2.a;
    }
}
