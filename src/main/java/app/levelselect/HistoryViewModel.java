package app.levelselect;

import androidx.lifecycle.ViewModel;

import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase;

import core.AppComponent;

import app.puzzle.db.DatabaseHolder;
import app.puzzle.db.PuzzleQueryTask;

import data.room.SqliteQuery;

public final class HistoryViewModel extends ViewModel {
    public final y0.x_2 puzzleStats;
    public boolean hasStats;
    public final y0.x_2 recentPuzzles;
    public boolean hasRecentLoaded;
    public boolean isLoaded;

    public HistoryViewModel() {
        PuzzleDatabase database = AppComponent.getInstance().database;
        DatabaseHolder dao = database.getPuzzleDao();
        dao.getClass();
        // Neither query binds parameters, so acquire takes any pooled object. numFinished counts
        // only rows whose progress is exactly 100.
        SqliteQuery query = SqliteQuery.acquire(0, "SELECT level, COUNT(*) AS numPuzzles, COUNT(lastPlayed) AS numStarted, SUM(CASE progress WHEN 100 THEN 1 ELSE 0 END) AS numFinished FROM puzzle WHERE active=1 GROUP BY level");

        String[] tables = new String[]{"puzzle"};
        // Watching the puzzle table makes this result refresh whenever that table changes.
        this.puzzleStats = ((y0.r_2) dao.database).e.b(tables, new PuzzleQueryTask(dao, query, 5));

        dao = database.getPuzzleDao();
        dao.getClass();
        // Only puzzles that have been played, newest first, capped at 50 rows.
        query = SqliteQuery.acquire(0, "SELECT level, pack, puzzleIndex, numRows, numCols, lastPlayed, timePlayed, progress FROM puzzle WHERE lastPlayed IS NOT NULL AND active=1 ORDER BY lastPlayed DESC LIMIT 50");

        tables = new String[]{"puzzle"};
        this.recentPuzzles = ((y0.r_2) dao.database).e.b(tables, new PuzzleQueryTask(dao, query, 6));
    }

}
