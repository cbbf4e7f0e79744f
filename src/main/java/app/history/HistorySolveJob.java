/*
 * Runs as the coroutine body that EditHistory launches on the default dispatcher. invoke makes a
 * fresh job with create and runs invokeSuspend straight through, as nothing in it suspends. The
 * result reaches the live board only in the final assignment, after the solved check passes.
 */
package app.history;

import app.puzzle.db.PuzzleEntity;

import change.Change;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import puzzle.tents.TentsPuzzle;

/**
 * Solves a fresh copy of the puzzle off the live board and stores the solved values in
 * editHistory.solver.solution.
 */
public final class HistorySolveJob implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final PuzzleEntity puzzleEntity;
    public final EditHistory editHistory;

    public HistorySolveJob(EditHistory editHistory, Continuation continuation, PuzzleEntity puzzleEntity) {
        this.editHistory = editHistory;
        this.puzzleEntity = puzzleEntity;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        HistorySolveJob job = create(continuation, scope);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object result) {
        // A failed Result passed in is rethrown before any work; invoke always passes Unit.
        ResultKt.throwOnFailure(result);
        TentsPuzzle tentsPuzzle = new TentsPuzzle(this.puzzleEntity);
        tentsPuzzle.reset();
        // findNextHint yields a group of changes or null, and null ends the loop before the round
        // limit.
        Iterable changes = tentsPuzzle.findNextHint();
        int rounds = 0;
        // Apply the solver's steps until the puzzle is solved, for at most 10000 rounds
        for (; changes != null && !tentsPuzzle.isSolved() && rounds < 10000; changes = tentsPuzzle.findNextHint(), rounds++) {
            for (Change change : (Iterable<Change>) changes) {
                tentsPuzzle.cells[change.index].setValue(change.newValue);
                tentsPuzzle.updateProgress();
            }
        }
        // If the loop stops on null or at the round limit without solving, the job throws and the
        // live solution keeps its earlier value.
        if (!tentsPuzzle.isSolved()) {
            throw new IllegalStateException("Check failed.");
        }
        TentsPuzzle puzzle = this.editHistory.solver;
        int[] values = tentsPuzzle.getValues();
        ArrayList solution = new ArrayList<>(values.length);
        int length = values.length;

        for (int i = 0; i < length; i++) {
            int value = values[i];

            // Zero values are stored as 3 and all others are copied; for example values 1, 0, 2
            // become the solution 1, 3, 2.
            solution.add(Integer.valueOf(value == 0 ? 3 : value));
        }

        puzzle.solution = CollectionsKt.toIntArray(solution);
        return Unit.INSTANCE;
    }

    public final HistorySolveJob create(Continuation continuation, Object scope) {
        return new HistorySolveJob(this.editHistory, continuation, this.puzzleEntity);
    }
}
