/*
 * Reads and writes the puzzle table through Room's low-level pieces: insert and update adapters, a
 * shared statement that sets the active flag over an index range, and PuzzleQueryTask, which each
 * query calls with its own kind number. One-off reads run at once on the calling thread; the
 * statistics, recent and per-level lists are LiveData that rerun whenever the puzzle table
 * changes. Writes run in explicit transactions after Room's assertNotSuspendingTransaction check.
 */
package app.puzzle.db;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.List;

import data.room.SqliteQuery;

/**
 * The puzzle table's reads and writes, through the adapters and query tasks beside it.
 */
public final class PuzzleDao {
    public final RoomDatabase db;
    public final PuzzleInsertAdapter insertAdapter;
    public final PuzzleUpdateAdapter updateAdapter;
    /**
     * Its range tests puzzleIndex alone, so rows of every level in that range change together.
     */
    public final SharedSQLiteStatement flagUpdateStatement;

    public PuzzleDao(RoomDatabase db) {
        this.db = db;
        this.insertAdapter = new PuzzleInsertAdapter(this, db);
        this.updateAdapter = new PuzzleUpdateAdapter(this, db);
        this.flagUpdateStatement = new SharedSQLiteStatement(db) {
            @Override
            protected String createQuery() {
                return "UPDATE puzzle SET active = ? WHERE puzzleIndex >= ? AND puzzleIndex < ?";
            }
        };
    }

    public void insertPuzzles(List<PuzzleEntity> puzzles) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertAdapter.insert(puzzles);
            // Marked successful only after the insert returns, so a failing insert rolls back the
            // whole list.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Clears a puzzle's play state: only its trees stay. */
    public void resetPuzzle(int level, int index) {
        PuzzleEntity puzzle = findPuzzle(level, index);
        // A puzzle with no row is skipped without error.
        if (puzzle != null) update(puzzle.freshCopy());
    }

    /** Every puzzle that has been played. */
    public List<PuzzleSummary> findPlayedPuzzles() {
        // Unlike getRecentPuzzles, this includes inactive puzzles and has no order or limit.
        return (List<PuzzleSummary>) new PuzzleQueryTask(this, SqliteQuery.acquire(0, "SELECT level, pack, puzzleIndex, numRows, numCols, lastPlayed, timePlayed, progress FROM puzzle WHERE lastPlayed IS NOT NULL"), 7).call();
    }

    public void update(PuzzleEntity puzzle) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            updateAdapter.handle(puzzle);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public PuzzleEntity findPuzzle(int level, int index) {
        return (PuzzleEntity) query(4, "SELECT * FROM puzzle WHERE level = ? AND puzzleIndex = ?", level, index);
    }

    /** The index of the level's next active puzzle after the given one, or null at the end. */
    public Integer findNextActiveIndex(int level, int index) {
        // MIN over no rows is NULL, so past the level's last active index the result is null.
        return (Integer) query(0, "SELECT MIN(puzzleIndex) FROM puzzle WHERE level = ? AND puzzleIndex > ? AND active = 1", level, index);
    }

    /** Rows whose index lies in [first, end), over every level. */
    public int countInPackRange(int first, int end) {
        // Active and inactive rows alike: first 100 and end 200 counts indices 100 through 199.
        return (Integer) query(1, "SELECT COUNT(*) FROM puzzle WHERE puzzleIndex >= ? AND puzzleIndex < ?", first, end);
    }

    /** Active rows of the packs after the basic one. */
    public int countActiveExpansionPuzzles() {
        return (Integer) new PuzzleQueryTask(this, SqliteQuery.acquire(0, "SELECT COUNT(*) FROM puzzle WHERE pack > 0 AND active = 1"), 2).call();
    }

    /** The level's next active puzzle after the given one that is not finished, or null. */
    public Integer findNextUnfinishedIndex(int level, int index) {
        // -1 lets index 0 qualify; NULL progress counts as unfinished, so puzzles never played are
        // found too.
        return (Integer) query(0, "SELECT MIN(puzzleIndex) FROM puzzle WHERE level = ? AND puzzleIndex > ? AND active = 1 AND (progress IS NULL OR progress < 100)", level, index);
    }

    /** Marks the rows whose index lies in [first, end) active or not. */
    public void setPackActive(boolean active, int first, int end) {
        db.assertNotSuspendingTransaction();
        new PuzzleFlagUpdateTask(this, active, first, end).call();
    }

    public LiveData<List<ProgressStatistics>> getProgressStatistics() {
        // Neither query binds parameters, so acquire takes any pooled object. numFinished counts
        // only rows whose progress is exactly 100.
        SqliteQuery query = SqliteQuery.acquire(0, "SELECT level, COUNT(*) AS numPuzzles, COUNT(lastPlayed) AS numStarted, SUM(CASE progress WHEN 100 THEN 1 ELSE 0 END) AS numFinished FROM puzzle WHERE active=1 GROUP BY level");
        // One row per level with active puzzles; numStarted counts rows whose lastPlayed is set.
        return observe(query, 5);
    }

    public LiveData<List<PuzzleSummary>> getRecentPuzzles() {
        // Only puzzles that have been played, newest first, capped at 50 rows.
        SqliteQuery query = SqliteQuery.acquire(0, "SELECT level, pack, puzzleIndex, numRows, numCols, lastPlayed, timePlayed, progress FROM puzzle WHERE lastPlayed IS NOT NULL AND active=1 ORDER BY lastPlayed DESC LIMIT 50");
        return observe(query, 6);
    }

    public LiveData<List<PuzzleSummary>> getLevelPuzzles(int level) {
        SqliteQuery query = SqliteQuery.acquire(1, "SELECT level, pack, puzzleIndex, numRows, numCols, lastPlayed, timePlayed, progress FROM puzzle WHERE level = ? AND active = 1 ORDER BY puzzleIndex");
        query.bindLong(1, level);
        return observe(query, 7);
    }

    /**
     * Binds both values as longs in order, so the SQL must have exactly two placeholders.
     */
    private Object query(int kind, String sql, int first, int second) {
        SqliteQuery query = SqliteQuery.acquire(2, sql);
        query.bindLong(1, first);
        query.bindLong(2, second);
        // Runs at once on the calling thread; each caller casts the result to what its SQL yields.
        return new PuzzleQueryTask(this, query, kind).call();
    }

    /**
     * false tells Room not to run each rerun inside a transaction.
     */
    private <T> LiveData<T> observe(SqliteQuery query, int kind) {
        String[] tables = new String[]{"puzzle"};
        // Watching the puzzle table makes this result refresh whenever that table changes.
        return db.getInvalidationTracker().createLiveData(tables, false, new PuzzleQueryTask(this, query, kind));
    }
}
