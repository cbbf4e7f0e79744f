package app.puzzle.db;

import com.cybetro.grid_puzzle.tents.TentsApp;
import com.google.android.gms.internal.play_billing.B_2;

import q5.F_2;
import q5.x_2;

import data.room.q_2;

/**
 * Holds the app so that LoadPuzzlesCoroutine receives it.
 */
public final class PuzzleDatabaseCallback extends q_2 {
    public final TentsApp app;

    public PuzzleDatabaseCallback(TentsApp app) {
        this.app = app;
    }

    @Override
    public final void a(D0.c_2 db) {
        // Launches the loading coroutine in its own scope once the database is created.
        x_2.l(x_2.a(B_2.A(x_2.b(), F_2.b)), null, new LoadPuzzlesCoroutine(app, null), 3);
    }
}
