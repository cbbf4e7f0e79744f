/*
 * Room callback that, when the database is first created, starts LoadPuzzlesCoroutine with the app
 * on the IO dispatcher, so the create hook returns without waiting for the load.
 */
package app.puzzle.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.cybetro.grid_puzzle.tents.TentsApp;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class PuzzleDatabaseCallback extends RoomDatabase.Callback {
    public final TentsApp app;

    public PuzzleDatabaseCallback(TentsApp app) {
        this.app = app;
    }

    /**
     * The SupervisorJob has no parent, and the scope is not kept anywhere, so nothing here can
     * cancel this work later.
     */
    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        // Launches the loading coroutine in its own scope once the database is created.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO())),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadPuzzlesCoroutine(app));
    }
}
