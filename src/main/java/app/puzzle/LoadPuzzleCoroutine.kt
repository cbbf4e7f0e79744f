package app.puzzle

import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase

suspend fun PuzzleViewModel.loadPuzzle() {
    val dao = PuzzleDatabase.INSTANCE.puzzleDao
    // A stored puzzle for this move and undo count publishes its state and true. No match
    // publishes false.
    dao.findPuzzle(moveCount, undoCount)?.let { puzzle ->
        currentState = buildState(puzzle)
        selectedIndex = dao.findSelectedIndex(moveCount, undoCount)
        stateData.postValue(currentState)
        messageData.postValue(true)
    } ?: messageData.postValue(false)
}
