/*
 * Restores a puzzle's board, undo history and play time from a stored PuzzleEntity, applies edits
 * to the live TentsPuzzle, and writes a fresh snapshot after every edit. The constructor parses
 * the history string into the UndoStack, sets the clock base and starts HistorySolveJob in the
 * background to fill the solver's solution. applyAction changes cells, trims or extends the undo
 * stack, updates the time and clears the history once the board is solved. It then calls
 * saveState, which copies the board into a new PuzzleEntity and hands it to HistorySaveJob on the
 * IO dispatcher.
 */
package app.history;

import android.os.SystemClock;

import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.puzzle.db.PuzzleEntity;

import change.Action;
import change.Change;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import puzzle.board.Board;

import puzzle.tents.TentsPuzzle;

import save.HistorySaveJob;

import undo.UndoStack;

public final class EditHistory {
    public final DifficultyLevel level;
    public final TentsPuzzle solver;
    public final int pack;
    public final int puzzleIndex;
    public final UndoStack undoStack;
    public boolean modified;
    public Date lastEdit;
    /**
     * Play time in milliseconds on the elapsedRealtime clock; it can stay null when the entity has
     * a last-played date but no stored time.
     */
    public Long timeOffset;
    /**
     * The elapsedRealtime value at which play would have begun, so elapsedRealtime minus baseTime
     * gives total time played, including time carried over from the entity.
     */
    public long baseTime;

    public EditHistory(final PuzzleEntity puzzleEntity) {
        this.level = puzzleEntity.level;
        this.pack = puzzleEntity.pack;
        this.puzzleIndex = puzzleEntity.puzzleIndex;

        UndoStack undoStack = new UndoStack();
        if (puzzleEntity.history != null) {
            String historyStr = puzzleEntity.history;
            // The stored history has the form "index|action:action", where each action is changes
            // joined by "-" and each change is five comma-separated fields; a string without "|"
            // makes substring throw because indexOf returns -1.
            int separatorIndex = historyStr.indexOf("|");
            undoStack.index = Integer.parseInt(historyStr.substring(0, separatorIndex));

            // Text such as "0|" ends at the separator and leaves the stack with only its index
            // set.
            if (historyStr.length() > separatorIndex + 1) {
                String actionsStr = historyStr.substring(separatorIndex + 1);
                ArrayList<Action> actions = new ArrayList<>();

                for (String changesStr : StringsKt.split(actionsStr, new String[]{":"}, false, 0)) {
                    ArrayList<Change> actionChanges = new ArrayList<>();

                    for (String changeStr : StringsKt.split(changesStr, new String[]{"-"}, false, 0)) {
                        // Example: "2|5,0,1,0,1-6,0,1,0,0:9,1,0,0,1" gives index 2 and two
                        // actions, the first with two changes and the second with one; fields
                        // after the fifth are ignored.
                        List<String> changeSplit = StringsKt.split(changeStr, new String[]{","}, false, 0);

                        try {
                            // The fifth field counts as true only when it is exactly "1"; fewer
                            // than five fields, or a non-integer among the first four (an empty
                            // change from a stray separator included), becomes
                            // IllegalArgumentException.
                            var change = new Change(
                                    Integer.parseInt(changeSplit.get(0)),
                                    Integer.parseInt(changeSplit.get(1)),
                                    Integer.parseInt(changeSplit.get(2)),
                                    Integer.parseInt(changeSplit.get(3)),
                                    Intrinsics.areEqual(changeSplit.get(4), "1")
                            );
                            actionChanges.add(change);
                        } catch (IndexOutOfBoundsException e) {
                            throw new IllegalArgumentException("Invalid Change string.");
                        } catch (NumberFormatException e) {
                            throw new IllegalArgumentException("Invalid Change string.");
                        }
                    }
                    actions.add(new Action(actionChanges));
                }
                // The parsed index is not checked against the number of actions appended here.
                undoStack.actions.addAll(actions);
            }
        }

        this.undoStack = undoStack;

        this.lastEdit = puzzleEntity.lastPlayed;
        this.timeOffset = puzzleEntity.timePlayed;
        // Without a last-played date any stored play time is discarded and the clock restarts at
        // zero.
        if (lastEdit == null) {
            this.timeOffset = 0L;
        }
        // Example: a stored time of 60000 at elapsedRealtime 1000000 gives baseTime 940000, so an
        // edit at 1030000 records 90000. A null offset counts as zero here, but the field stays
        // null until the first edit.
        this.baseTime = SystemClock.elapsedRealtime() - (this.timeOffset != null ? this.timeOffset : 0L);

        // The solve job builds its own TentsPuzzle from the same entity, so it never works on this
        // solver's cells.
        solver = new TentsPuzzle(puzzleEntity);
        // Starts the background solve that later fills solver.solution.
        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault())),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new HistorySolveJob(this, null, puzzleEntity)
        );
    }

    /**
     * Sets each changed cell to the change's oldValue when previousState is true and to newValue
     * otherwise; isForward true records the action as a new step, and false leaves the stack's
     * actions and index untouched.
     */
    public final void applyAction(Action action, boolean isForward, boolean previousState) {
        // An empty action throws before any cell, time or history is touched.
        if (action.changes.isEmpty()) {
            throw new IllegalArgumentException("Action should not be empty.");
        }

        for (Change change : action.changes) {
            int value = previousState ? change.oldValue : change.newValue;

            solver.cells[change.index].setValue(value);

            // Progress is recomputed after each single change, not once per action.
            solver.updateProgress();
        }

        UndoStack undoStack = this.undoStack;

        if (isForward) {
            int index = undoStack.index;
            int size = undoStack.actions.size();
            // Recording a new step drops every action at or after index. Example: index 2 with 4
            // actions keeps actions 0 and 1, appends this one, and leaves 3 actions with index 3.
            if (size > index) {
                undoStack.actions = undoStack.actions.subList(0, index);
            }

            undoStack.actions.add(action);
            undoStack.index++;
        }

        this.modified = true;
        this.lastEdit = Calendar.getInstance().getTime();
        // Play time is derived from baseTime rather than added per edit, so time between edits
        // counts too.
        this.timeOffset = SystemClock.elapsedRealtime() - this.baseTime;

        // A solved board keeps no undo history, and the cleared stack is what saveState then
        // stores.
        if (this.solver.isSolved()) {
            undoStack.actions.clear();
            undoStack.index = 0;
        }

        // Every call, whether forward or not, triggers a full save.
        saveState();
    }

    /**
     * Builds a PuzzleEntity snapshot of the current board and history, then saves it on a new
     * coroutine using the IO dispatcher, so the caller does not wait for the write.
     */
    public final void saveState() {
        Board solver = this.solver;
        int rowCount = solver.rowCount;
        // The date is cloned so the saved entity does not share a Date object with this history.
        Date date = (Date) (this.lastEdit != null ? this.lastEdit.clone() : null);
        Long timePlayed = this.timeOffset;
        Integer progress = solver.progress;
        String history = undoStack.toString();
        int[] values = solver.getValues();
        // One fixed-value flag per cell, in cell order.
        boolean[] fixedValues = new boolean[solver.cellCount];
        for (int i = 0; i < solver.cellCount; i++) {
            fixedValues[i] = solver.cells[i].fixedValue;
        }

        // Each border row is cloned so the background save holds no row arrays shared with the
        // live board; null borders stay null.
        int[][] borders = solver.borders;
        int[][] bordersCopy = null;
        if (borders != null) {
            ArrayList<int[]> rows = new ArrayList<>(borders.length);
            for (int[] row : borders) {
                rows.add(row.clone());
            }
            bordersCopy = rows.toArray(new int[0][]);
        }

        PuzzleEntity puzzleEntity = new PuzzleEntity(
                this.level,
                this.pack,
                this.puzzleIndex,
                rowCount,
                solver.columnCount,
                date,
                timePlayed,
                progress,
                history,
                null,
                values,
                fixedValues,
                null,
                null,
                bordersCopy,
                null,
                null,
                null,
                true
        );

        // A new scope is made per save, and nothing here waits for or cancels earlier saves, so
        // several saves may run at once.
        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO())),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new HistorySaveJob(puzzleEntity)
        );
    }
}
