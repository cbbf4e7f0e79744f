/*
 * Holds one open puzzle for a screen: the current EditHistory plus its level, index and flag
 * fields, with stateData publishing that history to observers. Subclasses build an EditHistory
 * from a stored PuzzleEntity.
 */
package app.puzzle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel;
import app.history.EditHistory;
import app.puzzle.db.PuzzleEntity;

public abstract class PuzzleViewModel extends ViewModel {
    public boolean isActive;
    public final MutableLiveData messageData;
    public final MutableLiveData stateData;

    public int levelIndex;
    public boolean isBusy;
    public EditHistory currentState;
    public boolean isLocked;
    public int puzzleIndex;
    public Integer nextPuzzleIndex;
    public boolean isComplete;
    public DifficultyLevel difficultyLevel;

    public PuzzleViewModel() {
        this.isActive = true;
        // New models start at the MILD level with isActive set.
        this.difficultyLevel = DifficultyLevel.MILD;
        this.stateData = new MutableLiveData();
        this.messageData = new MutableLiveData();
    }

    public abstract EditHistory buildState(PuzzleEntity puzzleEntity);

    public final void pushState() {
        // Observers see currentState only after this call, so it must follow every change;
        // LiveData's setValue must run on the main thread.
        this.stateData.setValue(this.currentState);
    }
}
