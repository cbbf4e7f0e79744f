package app.puzzle

import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase

suspend fun PuzzleViewModel.loadPuzzle() {
    val dao = PuzzleDatabase.INSTANCE.puzzleDao
    // A stored puzzle for this level and index publishes its state and true. No match
    // publishes false.
    dao.findPuzzle(levelIndex, puzzleIndex)?.let { puzzle ->
        currentState = buildState(puzzle)
        nextPuzzleIndex = dao.findNextActiveIndex(levelIndex, puzzleIndex)
        stateData.postValue(currentState)
        messageData.postValue(true)
    } ?: messageData.postValue(false)
}
