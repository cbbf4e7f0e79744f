package app.history;

import V4.j;

import X4.d_2;

import Z4.h_2;

import app.puzzle.db.PuzzleEntity;

import change.Change;

import g5.p_2;

import java.util.ArrayList;

import puzzle.tents.TentsPuzzle;

import q5.w_2;

/**
 * Solves a fresh copy of the puzzle off the live board and stores the solved values in
 * editHistory.solver.clueCounts.
 */
public final class HistorySolveJob extends h_2 implements p_2 {
    public final PuzzleEntity $settings;
    public final EditHistory editHistory;

    public HistorySolveJob(EditHistory editHistory, d_2 d_2Var, PuzzleEntity puzzleEntity) {
        super(2, d_2Var);
        this.editHistory = editHistory;
        this.$settings = puzzleEntity;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        w_2 scope = (w_2) obj;
        HistorySolveJob job = (HistorySolveJob) l((d_2) obj2, scope);
        U4.h_2 unit = U4.h_2.a;
        job.o(unit);
        return unit;
    }

    @Override
    public final Object o(Object obj) {
        C5.b_2.E(obj);
        TentsPuzzle tentsPuzzle = new TentsPuzzle(this.$settings);
        tentsPuzzle.prepare();
        Iterable changes = tentsPuzzle.nextChanges();
        int rounds = 0;
        // Apply the solver's steps until the puzzle is solved, for at most 10000 rounds
        for (; changes != null && !tentsPuzzle.isSolved() && rounds < 10000; changes = tentsPuzzle.nextChanges(), rounds++) {
            for (Change change : (Iterable<Change>) changes) {
                tentsPuzzle.cells[change.cell].setOn(change.after);
                tentsPuzzle.updateProgress();
            }
        }
        // Reached when the solver ran out of changes or hit the 10000-round limit before solving.
        if (!tentsPuzzle.isSolved()) {
            throw new IllegalStateException("Check failed.".toString());
        }
        // Results go onto the history's own puzzle. The copy solved above is separate, so the
        // player's board is never touched.
        TentsPuzzle puzzle = this.editHistory.solver;
        int[] arr = tentsPuzzle.getValues();
        ArrayList arrayList = new ArrayList<>(arr.length);
        int $len$ = arr.length;

        for (int i2 = 0; i2 < $len$; i2++) {
            int i3 = arr[i2];

            // Zero values are stored as 3, e.g. [0, 1, 2] becomes [3, 1, 2].
            arrayList.add(Integer.valueOf(i3 == 0 ? 3 : i3));
        }

        puzzle.clueCounts = j.S(arrayList);
        return U4.h_2.a;
    }

    @Override
    public final d_2 l(d_2 d_2Var, Object obj) {
        // Builds a new job with the same history and entity, bound to the given continuation.
        return new HistorySolveJob(this.editHistory, d_2Var, this.$settings);
    }
}
