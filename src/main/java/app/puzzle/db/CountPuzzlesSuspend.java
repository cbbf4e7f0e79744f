package app.puzzle.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase;

import data.room.SqliteQuery;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend body that runs a count query over puzzle and always completes with Unit, never the
 * count.
 */
public final class CountPuzzlesSuspend implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final PuzzleDatabase database;

    public CountPuzzlesSuspend(PuzzleDatabase database, Continuation completion) {
        this.database = database;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // Builds a fresh instance through create and runs its body at once with Unit.
        CountPuzzlesSuspend task = create(completion, scope);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    public final CountPuzzlesSuspend create(Continuation completion, Object value) {
        // Each invocation gets its own instance bound to the same database.
        return new CountPuzzlesSuspend(database, completion);
    }

    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        PuzzleDao dao = database.getPuzzleDao();
        SqliteQuery query = SqliteQuery.acquire(0, "SELECT COUNT(*) AS numPuzzles FROM puzzle");
        RoomDatabase db = dao.db;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // An empty result is tolerated, and the outcome is the same either way.
            if (cursor.moveToFirst()) {
                // The count is read but not used.
                cursor.getInt(0);
            }
        } finally {
            // The cursor is closed and query.release() is called even if reading throws.
            cursor.close();
            query.release();
        }
        return Unit.INSTANCE;
    }
}
