/*
 * Holds the two live query results behind the history screen, progress statistics and recent
 * puzzles, both drawn from the one shared database instance. The public load flags are not set
 * here; the adapter reads isLoaded.
 */
package app.levelselect;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase;

import app.puzzle.db.ProgressStatistics;
import app.puzzle.db.PuzzleDao;
import app.puzzle.db.PuzzleSummary;

import java.util.List;

public final class HistoryViewModel extends ViewModel {
    public final LiveData<List<ProgressStatistics>> puzzleStats;
    public boolean hasStats;
    public final LiveData<List<PuzzleSummary>> recentPuzzles;
    public boolean hasRecentLoaded;
    public boolean isLoaded;

    public HistoryViewModel() {
        PuzzleDatabase database = PuzzleDatabase.INSTANCE;
        PuzzleDao dao = database.getPuzzleDao();
        this.puzzleStats = dao.getProgressStatistics();

        dao = database.getPuzzleDao();
        this.recentPuzzles = dao.getRecentPuzzles();
    }

}
