package app.puzzle.db;

import android.database.Cursor;

import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase;

import g5.p_2;

import q5.w_2;

import data.room.r_2;
import data.room.u_2;

/**
 * Suspend body that runs a count query over puzzle and always completes with U4.h_2.a, never the
 * count.
 */
public final class CountPuzzlesSuspend extends Z4.h_2 implements p_2 {
    public final PuzzleDatabase database;

    public CountPuzzlesSuspend(PuzzleDatabase database, X4.d_2 completion) {
        super(2, completion);
        this.database = database;
    }

    @Override
    public final Object g(Object p1, Object p2) {
        w_2 scope = (w_2) p1;
        // Builds a fresh instance through l and runs its body at once with U4.h_2.a.
        CountPuzzlesSuspend task = (CountPuzzlesSuspend) l((X4.d_2) p2, scope);
        U4.h_2 unit = U4.h_2.a;
        task.o(unit);
        return unit;
    }

    @Override
    public final X4.d_2 l(X4.d_2 completion, Object value) {
        // Each invocation gets its own instance bound to the same database.
        return new CountPuzzlesSuspend(database, completion);
    }

    @Override
    public final Object o(Object result) {
        C5.b_2.E(result);
        DatabaseHolder dao = database.getPuzzleDao();
        u_2 query = u_2.f(0, "SELECT COUNT(*) AS numPuzzles FROM puzzle");
        r_2 db = (r_2) dao.db;
        db.b();
        Cursor cursor = U2.a_2.I(db, query);
        try {
            // An empty result is tolerated, and the outcome is the same either way.
            if (cursor.moveToFirst()) {
                // The count is read but not used.
                cursor.getInt(0);
            }
        } finally {
            // The cursor is closed and query.g() is called even if reading throws.
            cursor.close();
            query.g();
        }
        return U4.h_2.a;
    }
}
