/*
 * Models a Tents grid on top of Board: it reads the two header arrays into per-line tent counts,
 * finds hints, and checks the grid for errors. Each check scans the shared cells and either marks
 * the first case it finds for display or returns a list of Change proposals. findNextHint runs the
 * checks in a fixed order and returns the first non-null result. propagateDeductions pairs trees
 * with tents and rebuilds resolved and deductions, which several checks and validateGrid read, so
 * it has to run after any change to cell values. trySolveByGuess and checkLineCombinations write
 * trial values into the cells, validate them, and then restore the cells and revalidate.
 */
package puzzle.tents;

import app.puzzle.db.PuzzleEntity;

import change.Change;

import combinatorics.Combinations;

import feedback.Message;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.RandomAccess;
import java.util.Set;

import puzzle.board.Board;
import puzzle.board.Cell;
import puzzle.board.CellGroup;
import com.cybetro.grid_puzzle.tents.R;

// Cell values: 0 empty, 1 tree, 2 tent, 3 grass.
public final class TentsPuzzle extends Board {

    /**
     * Holds whether the last validateGrid inside a trial found an error. trySolveByGuess and
     * checkLineCombinations throw if it is already true when they reach their first check, so it must
     * be false before either is called.
     */
    public boolean hasError;
    /**
     * Set once in the constructor to the number of cells with value 1 (trees).
     */
    public final int tentTotal;
    /**
     * Pairs of (tree index, tent index) built by propagateDeductions; each call replaces the whole
     * list.
     */
    public ArrayList deductions;
    /**
     * Per-cell flag that is true for a tree or tent already paired by propagateDeductions. It
     * starts all false, and each propagateDeductions call replaces it with a new array.
     */
    public boolean[] resolved;
    public int[] solution;
    /**
     * Rows come first, then columns, so an index below rowCount is a row. createMessage and the
     * line-based checks depend on this order.
     */
    public final ArrayList lines;

    /**
     * Needs borders to hold exactly two arrays, one value per row and one per column. A null
     * borders throws IllegalStateException, and a wrong count throws IllegalArgumentException. The
     * constructor sets up every field before calling updateProgress.
     */
    public TentsPuzzle(PuzzleEntity entity) {
        super(entity);
        deductions = new ArrayList();
        int cellCount = this.cellCount;

        // Java already fills a new boolean array with false; the loop only spells out that nothing
        // is resolved at the start.
        boolean[] initialResolved = new boolean[cellCount];
        for (int i = 0; i < cellCount; i++) {
            initialResolved[i] = false;
        }
        resolved = initialResolved;
        // headers[0] holds the row clues and headers[1] the column clues.
        int[][] headers = this.borders;
        if (headers == null) {
            throw new IllegalStateException("Tents puzzle requires header values");
        } else if (headers.length != 2) {
            throw new IllegalArgumentException("Tents puzzle requires two headers");
        } else {
            int[] rowHeaders = headers[0];
            if (rowHeaders.length != this.rowCount) {
                throw new IllegalArgumentException("Wrong number of values in h0");
            } else if (headers[1].length != columnCount) {
                throw new IllegalArgumentException("Wrong number of values in h1");
            } else {
                int row = 0;
                for (int header : rowHeaders) {
                    // Each header is stored minus one, so a header of 3 means 2 tents. A header of
                    // 0 gives shadedCount -1, which the checks below skip as a line with no clue.
                    this.rows[row].shadedCount = header - 1;
                    row++;
                }
                int column = 0;
                for (int header : headers[1]) {
                    this.columns[column].shadedCount = header - 1;
                    column++;
                }
                int lineCount = this.rowCount + columnCount;
                ArrayList lineList = new ArrayList(lineCount);

                for (int i = 0; i < lineCount; i++) {
                    int rowCount = this.rowCount;
                    lineList.add(i < rowCount ? this.rows[i] : this.columns[i - rowCount]);
                }
                this.lines = lineList;
                int treeCount = 0;
                for (Cell cell : this.cells) {
                    if (cell.value == 1) {
                        treeCount++;
                    }
                }
                // One tent belongs to each tree, so the tree count is also the number of tents the
                // finished grid holds.
                this.tentTotal = treeCount;
                // Called last, once lines and tentTotal are set.
                updateProgress();
            }
        }
    }

    /**
     * Tents may not touch, even diagonally, so every empty cell among a tent's eight neighbours
     * becomes grass. All check methods share one contract. With act they mark the first case and
     * return its Message, or null. Without act they return a List of Change covering every case,
     * never empty, or null. Here a cell next to two tents is hinted twice.
     */
    public final Object checkTentSurroundings(boolean act) {
        ArrayList hints = new ArrayList();
        int i = 0;
        while (i < this.cellCount) {
            if (this.cells[i].value == 2) {
                // ALL_DIRECTIONS includes the diagonals, because tents may not touch corner to
                // corner either.
                ArrayList neighbourIndices = neighbourIndices(i, Board.ALL_DIRECTIONS);
                ArrayList emptyNeighbours = new ArrayList();
                for (Object neighbour : neighbourIndices) {
                    if (this.cells[((Number) neighbour).intValue()].value == 0) {
                        emptyNeighbours.add(neighbour);
                    }
                }
                // A tent whose neighbours are already filled yields nothing, so with act the scan
                // moves on to the next tent instead of stopping.
                if (!emptyNeighbours.isEmpty()) {
                    Iterator it = emptyNeighbours.iterator();
                    while (it.hasNext()) {
                        int emptyIndex = ((Number) it.next()).intValue();
                        // With act, every empty neighbour of this first tent is highlighted before
                        // the method returns; the visited flag below marks the tent that causes
                        // the hint.
                        if (act) {
                            this.cells[emptyIndex].highlighted = true;
                        } else {
                            // Proposes grass (3) for the empty cell; trySolveByGuess later applies
                            // it through the Change's index and newValue.
                            hints.add(new Change(emptyIndex, 0, 0, 3, false));
                        }
                    }
                    if (act) {
                        this.cells[i].visited = true;
                        Message message = new Message();
                        message.setResId(R.string.hint_tent_surroundings_grass);
                        return message;
                    }
                }
            }
            i++;
        }
        if (act) {
            return null;
        }
        if (hints.isEmpty()) {
            return null;
        }
        return hints;
    }

    /**
     * Uses a line's clue against what it already holds. If the tents already placed equal the
     * clue, every empty cell is grass. If the empty cells plus the tents equal the clue, every
     * empty cell must be a tent. For example, clue 2 with 1 tent and 1 empty cell gives 1 + 1 = 2,
     * so the empty cell becomes a tent. Clue 1 with 1 tent makes the rest grass. It follows the
     * shared check contract described on checkTentSurroundings.
     */
    public final Object checkLineCapacity(boolean act) {
        ArrayList hints = new ArrayList();
        Iterator it = this.lines.iterator();
        int lineIndex = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int nextLineIndex = lineIndex + 1;
            // The index turns negative only if the counter overflows, and throwIndexOverflow
            // reports that case.
            if (lineIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            CellGroup cellGroup = (CellGroup) next;
            // A shadedCount of -1 means the header gave no clue, so nothing can be deduced from
            // the line.
            if (cellGroup.shadedCount > -1) {
                ArrayList emptyCells = new ArrayList();
                Cell[] lineCells = cellGroup.cells;
                for (Cell cell : lineCells) {
                    if (cell.value == 0) {
                        emptyCells.add(cell);
                    }
                }
                // A line with no empty cells is skipped. This also keeps both conditions below
                // from holding at once, since that would need zero empty cells.
                if (!emptyCells.isEmpty()) {
                    ArrayList tentCells = new ArrayList();
                    for (Cell cell : lineCells) {
                        if (cell.value == 2) {
                            tentCells.add(cell);
                        }
                    }
                    int clue = cellGroup.shadedCount;
                    Integer proposedValue;
                    if (clue == tentCells.size()) {
                        proposedValue = 3;
                    } else if (clue == emptyCells.size() + tentCells.size()) {
                        proposedValue = 2;
                    } else {
                        proposedValue = null;
                    }
                    if (proposedValue != null) {
                        int newValue = proposedValue.intValue();
                        if (act) {
                            // Marks the line that the hint comes from.
                            cellGroup.valid = true;
                            Iterator emptyIt = emptyCells.iterator();
                            while (emptyIt.hasNext()) {
                                Cell emptyCell = (Cell) emptyIt.next();
                                // Cells that must be tents are flagged and cells that must be
                                // grass are highlighted, matching the two message kinds below.
                                if (newValue != 2) {
                                    if (newValue == 3) {
                                        emptyCell.highlighted = true;
                                    }
                                } else {
                                    emptyCell.flagged = true;
                                }
                            }
                            Message message = null;
                            if (newValue != 2) {
                                if (newValue == 3) {
                                    message = createMessage(lineIndex, R.string.hint_row_full_grass, R.string.hint_column_full_grass);
                                }
                            } else {
                                message = createMessage(lineIndex, R.string.hint_row_rest_tents, R.string.hint_column_rest_tents);
                            }
                            // proposedValue can only be 2 or 3 here, so exactly one message is
                            // built.
                            return message;
                        }
                        // Without act the scan goes on through every line. A cell covered by both
                        // its row and its column can therefore appear in two Changes.
                        Iterator emptyIt = emptyCells.iterator();
                        while (emptyIt.hasNext()) {
                            hints.add(new Change(((Cell) emptyIt.next()).index, 0, 0, newValue, false));
                        }
                    }
                }
            }
            lineIndex = nextLineIndex;
        }
        if (act) {
            return null;
        }
        if (hints.isEmpty()) {
            return null;
        }
        return hints;
    }

    /**
     * Returns the empty cells among the eight neighbours of cellIndex that are not in excluded.
     * excluded holds boxed indices, so contains compares by value. checkLineCombinations uses this
     * to collect the cells outside a line that a tent there would turn into grass.
     */
    public final ArrayList getFreeCellsExcept(int cellIndex, ArrayList excluded) {
        ArrayList neighbourIndices = neighbourIndices(cellIndex, Board.ALL_DIRECTIONS);
        ArrayList freeCells = new ArrayList();
        for (Object neighbour : neighbourIndices) {
            int neighbourIndex = ((Number) neighbour).intValue();
            if (this.cells[neighbourIndex].value == 0 && !excluded.contains(neighbourIndex)) {
                freeCells.add(neighbour);
            }
        }
        return freeCells;
    }

    /**
     * Tries the checks from simple to costly and returns the first non-null list, or null when no
     * check applies. Each list it returns is non-empty. checkUnreachableGrass depends on
     * checkTentSurroundings running before it. checkLineCombinations and both trySolveByGuess
     * calls throw if hasError is already true. trySolveByGuess runs first with the narrow
     * follow-up, and then with the wider one only if that found nothing.
     */
    public final List findNextHint() {
        List hints = (List) checkTentSurroundings(false);
        if (hints == null) {
            hints = (List) checkZeroTentLine(false);
        }
        if (hints == null) {
            hints = (List) checkUnreachableGrass(false);
        }
        if (hints == null) {
            hints = (List) checkLineCapacity(false);
        }
        if (hints == null) {
            hints = (List) checkTentPairing(false);
        }
        if (hints == null) {
            hints = (List) checkTentlessGrass(false);
        }
        if (hints == null) {
            hints = (List) checkLineCombinations(false);
        }
        if (hints == null) {
            hints = (List) checkDiagonalTent(false);
        }
        if (hints == null) {
            hints = (List) trySolveByGuess(false, false);
        }
        if (hints == null) {
            hints = (List) trySolveByGuess(true, false);
        }
        return hints;
    }

    // Rows come first in the line list, columns after them.
    public final Message createMessage(int groupIndex, int rowRes, int columnRes) {
        Message message = new Message();
        // For example, with 5 rows, groupIndex 7 is a column and takes columnRes.
        if (groupIndex >= this.rowCount) {
            rowRes = columnRes;
        }
        message.setResId(rowRes);
        return message;
    }

    /**
     * A tent must stand orthogonally next to a tree. An empty cell whose orthogonal neighbours are
     * all empty or grass can never hold one, so it becomes grass. Any tree counts here, even one
     * already paired. It follows the shared check contract.
     */
    public final Object checkUnreachableGrass(boolean act) {
        ArrayList hints = new ArrayList();
        int idx = 0;
        while (idx < this.cellCount) {
            Cell cell = this.cells[idx];
            if (cell.value == 0) {
                ArrayList neighbourIndices = neighbourIndices(idx, Board.ORTHOGONAL_DIRECTIONS);
                boolean unreachable = true;
                Iterator it = neighbourIndices.iterator();
                while (it.hasNext()) {
                    int neighbourValue = this.cells[((Number) it.next()).intValue()].value;
                    // A tent neighbour keeps the cell open here; checkTentSurroundings, which runs
                    // earlier in findNextHint, turns such a cell into grass.
                    if (neighbourValue != 0 && neighbourValue != 3) {
                        unreachable = false;
                        break;
                    }
                }
                if (unreachable) {
                    if (act) {
                        cell.highlighted = true;
                        Message message = new Message();
                        message.setResId(R.string.hint_no_tree_next_grass);
                        return message;
                    }
                    hints.add(new Change(idx, 0, 0, 3, false));
                }
            }
            idx++;
        }
        if (act) {
            return null;
        }
        if (hints.isEmpty()) {
            return null;
        }
        return hints;
    }

    /**
     * A stricter form of checkUnreachableGrass that reads resolved. An empty cell becomes grass
     * when none of its orthogonal trees is still unpaired. For example, a cell whose only tree is
     * already paired with another tent turns into grass here. The result depends on resolved being
     * current, so propagateDeductions must have run since the last change to the grid.
     */
    public final Object checkTentlessGrass(boolean act) {
        ArrayList hints = new ArrayList();
        int idx = 0;
        while (idx < this.cellCount) {
            Cell cell = this.cells[idx];
            if (cell.value == 0) {
                ArrayList neighbourIndices = neighbourIndices(idx, Board.ORTHOGONAL_DIRECTIONS);
                boolean noFreeTree = true;
                Iterator it = neighbourIndices.iterator();
                while (it.hasNext()) {
                    int neighbourIndex = ((Number) it.next()).intValue();
                    if (this.cells[neighbourIndex].value == 1 && !this.resolved[neighbourIndex]) {
                        noFreeTree = false;
                        break;
                    }
                }
                if (noFreeTree) {
                    if (act) {
                        cell.highlighted = true;
                        Message message = new Message();
                        message.setResId(R.string.hint_no_free_tree_grass);
                        return message;
                    }
                    hints.add(new Change(idx, 0, 0, 3, false));
                }
            }
            idx++;
        }
        if (act) {
            return null;
        }
        if (hints.isEmpty()) {
            return null;
        }
        return hints;
    }

    /**
     * Checks three kinds of error in order and returns a message for the first kind that occurs,
     * or null when the grid is valid. Line errors come first, then touching tents, then unpaired
     * trees or tents. It first clears locked on every cell and complete and shadeOk on every line,
     * so the flags afterwards reflect only this call. The last phase reads resolved, so callers
     * run propagateDeductions first.
     */
    public final Message validateGrid() {
        boolean matchesClue;
        for (Cell cell : this.cells) {
            cell.locked = false;
        }
        ArrayList lines = this.lines;
        Iterator it = lines.iterator();
        while (it.hasNext()) {
            CellGroup line = (CellGroup) it.next();
            line.complete = false;
            line.shadeOk = false;
        }
        int lineCount = lines.size();
        Message lineError = null;
        for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
            CellGroup line = (CellGroup) lines.get(lineIndex);
            if (line.shadedCount > -1) {
                int tents = 0;
                int emptyCount = 0;
                for (Cell cell : line.cells) {
                    int value = cell.value;
                    if (value != 0) {
                        if (value == 2) {
                            tents++;
                        }
                    } else {
                        emptyCount++;
                    }
                }
                // For example, with clue 2 and a line holding 1 tent and no empty cells,
                // canHoldTents is 1 < 2, which gives the too-few error.
                int canHoldTents = emptyCount + tents;
                int shaded = line.shadedCount;
                if (tents > shaded) {
                    line.complete = true;
                    // The loop does not stop at the first failing line. Every failing line gets
                    // complete set, and the message returned is that of the last one.
                    lineError = createMessage(lineIndex, R.string.error_row_too_many_tents, R.string.error_column_too_many_tents);
                } else if (canHoldTents < shaded) {
                    line.complete = true;
                    lineError = createMessage(lineIndex, R.string.error_row_too_few_tents, R.string.error_column_too_few_tents);
                }
                // shadeOk is set for every line with a clue, including one that is in error.
                if (tents == line.shadedCount) {
                    matchesClue = true;
                } else {
                    matchesClue = false;
                }
                line.shadeOk = matchesClue;
            }
        }
        if (lineError != null) {
            return lineError;
        }
        Message touchError = null;
        int cellCount = this.cellCount;
        for (int cellIndex = 0; cellIndex < cellCount; cellIndex++) {
            Cell cell = this.cells[cellIndex];
            if (cell.value == 2) {
                // The group starts with the tent itself, so a size above 1 means at least one
                // touching tent.
                Integer[] tentItself = {Integer.valueOf(cellIndex)};
                ArrayList touchingGroup = CollectionsKt.arrayListOf(tentItself);
                ArrayList neighbourIndices = neighbourIndices(cellIndex, Board.ALL_DIRECTIONS);
                ArrayList touchingTents = new ArrayList();
                for (Object neighbour : neighbourIndices) {
                    if (this.cells[((Number) neighbour).intValue()].value == 2) {
                        touchingTents.add(neighbour);
                    }
                }
                touchingGroup.addAll(touchingTents);
                // Both the tent and every tent it touches are locked. The loop runs over all cells
                // before returning, so every touching group is marked.
                if (touchingGroup.size() > 1) {
                    Iterator groupIt = touchingGroup.iterator();
                    while (groupIt.hasNext()) {
                        this.cells[((Number) groupIt.next()).intValue()].locked = true;
                    }
                    touchError = new Message();
                    touchError.setResId(R.string.error_tents_touch);
                }
            }
        }
        if (touchError != null) {
            return touchError;
        }
        boolean[] resolved = this.resolved;
        // A snapshot of the cell values; this phase only reads them.
        ArrayList values = new ArrayList(this.cells.length);
        for (Cell cell : this.cells) {
            values.add(Integer.valueOf(cell.value));
        }
        Message pairingError = null;
        cellLoop:
        for (int cellIndex = 0; cellIndex < cellCount; cellIndex++) {
            ArrayList orthogonalNeighbours = neighbourIndices(cellIndex, Board.ORTHOGONAL_DIRECTIONS);
            // An unpaired tent needs an unpaired orthogonal tree, or it can never be matched.
            if (((Number) values.get(cellIndex)).intValue() == 2 && !resolved[cellIndex]) {
                Iterator neighbourIt = orthogonalNeighbours.iterator();
                boolean hasFreeTree = false;
                while (neighbourIt.hasNext()) {
                    int neighbour = ((Number) neighbourIt.next()).intValue();
                    if (((Number) values.get(neighbour)).intValue() == 1 && !resolved[neighbour]) {
                        hasFreeTree = true;
                        break;
                    }
                }
                if (!hasFreeTree) {
                    this.cells[cellIndex].locked = true;
                    pairingError = new Message();
                    pairingError.setResId(R.string.error_tent_without_tree);
                }
            } else if (((Number) values.get(cellIndex)).intValue() == 1 && !resolved[cellIndex]) {
                Iterator neighbourIt = orthogonalNeighbours.iterator();
                while (neighbourIt.hasNext()) {
                    int neighbour = ((Number) neighbourIt.next()).intValue();
                    int neighbourValue = ((Number) values.get(neighbour)).intValue();
                    if (neighbourValue == 0 || (neighbourValue == 2 && !resolved[neighbour])) {
                        continue cellLoop;
                    }
                }
                // Reached only when no neighbour could still give the tree a tent.
                this.cells[cellIndex].locked = true;
                pairingError = new Message();
                pairingError.setResId(R.string.error_tree_without_tent);
            }
        }
        // Like the line phase, this keeps scanning and returns the message for the last offending
        // cell, while every offending cell is locked.
        return pairingError;
    }

    /**
     * An unpaired tree with exactly one empty orthogonal neighbour and no unpaired tent beside it
     * must put its tent in that cell. For example, a tree whose four neighbours are grass, another
     * tree, the edge and one empty cell gets its tent in the empty cell. Without act, two trees
     * that share the same single empty cell add two identical Changes. It follows the shared check
     * contract.
     */
    public final Object checkTentPairing(boolean act) {
        ArrayList hints = new ArrayList();
        int i = 0;
        while (i < this.cellCount) {
            Cell cell = this.cells[i];
            if (cell.value == 1 && !this.resolved[i]) {
                ArrayList neighbourIndices = neighbourIndices(i, Board.ORTHOGONAL_DIRECTIONS);
                ArrayList emptyNeighbours = new ArrayList();
                for (Object neighbour : neighbourIndices) {
                    if (this.cells[((Number) neighbour).intValue()].value == 0) {
                        emptyNeighbours.add(neighbour);
                    }
                }
                Iterator it = neighbourIndices.iterator();
                boolean hasFreeTent = false;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    int neighbourIndex = ((Number) it.next()).intValue();
                    if (this.cells[neighbourIndex].value == 2 && !this.resolved[neighbourIndex]) {
                        hasFreeTent = true;
                        break;
                    }
                }
                // A tree with zero empty neighbours and no free tent is not handled here;
                // validateGrid reports it as an error.
                if (emptyNeighbours.size() == 1 && !hasFreeTent) {
                    int tentIndex = ((Number) emptyNeighbours.get(0)).intValue();
                    if (act) {
                        cell.visited = true;
                        this.cells[tentIndex].flagged = true;
                        Message message = new Message();
                        message.setResId(R.string.hint_tree_one_place_tent);
                        return message;
                    }
                    hints.add(new Change(tentIndex, 0, 0, 2, false));
                }
            }
            i++;
        }
        if (act) {
            return null;
        }
        if (hints.isEmpty()) {
            return null;
        }
        return hints;
    }

    /**
     * An unpaired tree with exactly two empty orthogonal neighbours, one beside it and one above
     * or below it, shares a diagonal corner with both. A tent in either cell would touch that
     * corner, so an empty corner becomes grass. Unlike the other checks, it returns a single
     * Change for the first case, even without act.
     */
    public final Object checkDiagonalTent(boolean act) {
        int i = 0;
        while (i < this.cellCount) {
            Cell cell = this.cells[i];
            if (cell.value == 1 && !this.resolved[i]) {
                ArrayList neighbourIndices = neighbourIndices(i, Board.ALL_DIRECTIONS);
                ArrayList orthogonalNeighbours = neighbourIndices(i, Board.ORTHOGONAL_DIRECTIONS);
                ArrayList emptyNeighbours = new ArrayList();
                for (Object neighbour : orthogonalNeighbours) {
                    if (this.cells[((Number) neighbour).intValue()].value == 0) {
                        emptyNeighbours.add(neighbour);
                    }
                }
                // Row numbers come from index / columnCount. Two horizontal neighbours differ by 0
                // rows and two vertical ones by 2, so a difference of 1 means one of each.
                if (emptyNeighbours.size() == 2 && Math.abs((((Number) emptyNeighbours.get(0)).intValue() / this.columnCount) - (((Number) emptyNeighbours.get(1)).intValue() / this.columnCount)) == 1) {
                    int firstPosition = neighbourIndices.indexOf(emptyNeighbours.get(0));
                    // Relies on the order in which neighbourIndices lists the eight neighbours.
                    // The corner is the entry between the two candidates when their positions
                    // differ by 2, and otherwise the last entry, where the order wraps around.
                    int cornerIndex = (neighbourIndices.indexOf(emptyNeighbours.get(1)) - firstPosition) == 2 ? ((Number) neighbourIndices.get(firstPosition + 1)).intValue() : ((Number) CollectionsKt.last(neighbourIndices)).intValue();
                    Cell corner = this.cells[cornerIndex];
                    if (corner.value == 0) {
                        if (act) {
                            corner.highlighted = true;
                            this.cells[i].visited = true;
                            Message message = new Message();
                            message.setResId(R.string.hint_corner_grass);
                            return message;
                        }
                        return CollectionsKt.listOf(new Change(cornerIndex, 0, 0, 3, false));
                    }
                }
            }
            i++;
        }
        return null;
    }

    // Places a tent on each empty cell in turn; a guess that makes the grid invalid marks that cell as grass.
    public final Object trySolveByGuess(boolean widerFollowUp, boolean act) {
        // Unlike the other checks, act is the second parameter here. With widerFollowUp false,
        // only tree capacity follows a guess; with true, line capacity, tent pairing and tentless
        // grass are applied as well.
        List surroundingHints;
        List pairingHints;
        List lineHints;
        List grassHints;
        boolean guessHasError;
        int i = 0;
        while (i < this.cellCount) {
            Cell guessCell = this.cells[i];
            if (guessCell.value == 0) {
                // setValue writes straight into the shared grid; every value set below is undone
                // before the method returns.
                guessCell.setValue(2);
                // Refreshes resolved so that the checks below see the pairings the guessed tent
                // creates.
                propagateDeductions();
                surroundingHints = (List) checkTentSurroundings(false);
                if (surroundingHints != null) {
                    for (Change change : (List<Change>) surroundingHints) {
                        this.cells[change.index].setValue(change.newValue);
                    }
                }
                propagateDeductions();
                if (widerFollowUp) {
                    // All three follow-up lists are computed on the same grid state before any of
                    // them is applied.
                    lineHints = (List) checkLineCapacity(false);
                } else {
                    lineHints = null;
                }
                if (widerFollowUp) {
                    pairingHints = (List) checkTentPairing(false);
                } else {
                    pairingHints = null;
                }
                if (widerFollowUp) {
                    grassHints = (List) checkTentlessGrass(false);
                } else {
                    grassHints = null;
                }
                if (lineHints != null) {
                    for (Change change : (List<Change>) lineHints) {
                        this.cells[change.index].setValue(change.newValue);
                    }
                }
                if (pairingHints != null) {
                    for (Change change : (List<Change>) pairingHints) {
                        this.cells[change.index].setValue(change.newValue);
                    }
                }
                if (grassHints != null) {
                    for (Change change : (List<Change>) grassHints) {
                        this.cells[change.index].setValue(change.newValue);
                    }
                }
                propagateDeductions();
                // hasError has to be false when a guess starts. It is true here only if an earlier
                // step left it set, which the end of each iteration rules out by throwing.
                if (this.hasError) {
                    throw new IllegalStateException("Grid should not contain error");
                }
                if (validateGrid() != null) {
                    guessHasError = true;
                } else {
                    guessHasError = false;
                }
                // The result is kept in guessHasError because hasError is overwritten when the
                // real grid is validated again below.
                this.hasError = guessHasError;
                // The guess cell is reset first, then each follow-up list is undone through
                // oldValue, in the order they were applied.
                guessCell.setValue(0);
                if (surroundingHints != null) {
                    for (Change change : (List<Change>) surroundingHints) {
                        this.cells[change.index].setValue(change.oldValue);
                    }
                }
                if (lineHints != null) {
                    for (Change change : (List<Change>) lineHints) {
                        this.cells[change.index].setValue(change.oldValue);
                    }
                }
                if (pairingHints != null) {
                    for (Change change : (List<Change>) pairingHints) {
                        this.cells[change.index].setValue(change.oldValue);
                    }
                }
                if (grassHints != null) {
                    for (Change change : (List<Change>) grassHints) {
                        this.cells[change.index].setValue(change.oldValue);
                    }
                }
                // Re-propagating and validating the restored grid resets resolved, deductions, the
                // locks and the line flags to match the real grid. An error at this point means
                // the undo did not return the grid to a valid state, so it throws.
                propagateDeductions();
                this.hasError = validateGrid() != null;
                if (this.hasError) {
                    throw new IllegalStateException("Grid should not contain error");
                }
                if (guessHasError) {
                    if (act) {
                        this.cells[i].highlighted = true;
                        Message message = new Message();
                        if (!widerFollowUp) {
                            message.setResId(R.string.hint_guess_touches_grass);
                        } else {
                            message.setResId(R.string.hint_guess_fails_grass);
                        }
                        return message;
                    }
                    // Only the first failing guess is reported: a tent there contradicts the grid,
                    // so the cell must be grass.
                    return CollectionsKt.listOf(new Change(i, 0, 0, 3, false));
                }
            }
            i++;
        }
        return null;
    }

    /**
     * For each line with a positive clue, tries every way to place the missing tents among its
     * empty cells, with the line's other empty cells as grass. A trial is kept only if the grid
     * stays valid. Cells that are tents in every kept trial, or grass in every kept trial, are
     * forced. Each trial's grass also includes the free cells around its tents outside the line.
     * Lines with clue 0 are left to checkZeroTentLine.
     */
    public final Object checkLineCombinations(boolean act) {
        ArrayList hints = new ArrayList();
        Iterator it = this.lines.iterator();
        int lineIndex = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int nextLineIndex = lineIndex + 1;
            if (lineIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            CellGroup line = (CellGroup) next;
            if (line.shadedCount > 0) {
                Cell[] lineCells = line.cells;
                ArrayList lineIndices = new ArrayList(lineCells.length);
                for (Cell cell : lineCells) {
                    lineIndices.add(Integer.valueOf(cell.index));
                }
                ArrayList emptyIndices = new ArrayList();
                ArrayList tentIndices = new ArrayList();
                Iterator indexIt = lineIndices.iterator();
                while (indexIt.hasNext()) {
                    int cellIndex = ((Number) indexIt.next()).intValue();
                    int value = this.cells[cellIndex].value;
                    if (value != 0) {
                        if (value == 2) {
                            tentIndices.add(Integer.valueOf(cellIndex));
                        }
                    } else {
                        emptyIndices.add(Integer.valueOf(cellIndex));
                    }
                }
                // For example, clue 2 with 1 tent placed and empty cells 4, 5 and 9 gives missing
                // 1, so the trials put one tent on 4, 5 or 9. A line holding more tents than its
                // clue would make missing negative and new int[missing] throw, so callers keep the
                // grid valid.
                int missing = line.shadedCount - tentIndices.size();
                int[] candidates = CollectionsKt.toIntArray(emptyIndices);
                // pick is the working buffer for one choice of missing cells.
                int[] pick = new int[missing];
                ArrayList combos = new ArrayList();
                // combos receives int arrays, and each one is read below as one choice of cells
                // for the missing tents.
                Combinations.generate(candidates, missing, 0, candidates.length - 1, 0, pick, combos);
                ArrayList tentSets = new ArrayList();
                ArrayList grassSets = new ArrayList();
                Iterator comboIt = combos.iterator();
                while (comboIt.hasNext()) {
                    int[] combo = (int[]) comboIt.next();
                    ArrayList trialGrass = new ArrayList();
                    // A linear search of combo. An empty cell not chosen for a tent is grass in
                    // this trial.
                    for (Object emptyCell : emptyIndices) {
                        int emptyIndex = ((Number) emptyCell).intValue();
                        Intrinsics.checkNotNullParameter(combo, "<this>");
                        int length = combo.length;
                        int position = 0;
                        while (true) {
                            if (position >= length) {
                                position = -1;
                                break;
                            } else if (emptyIndex == combo[position]) {
                                break;
                            } else {
                                position++;
                            }
                        }
                        if (!(position >= 0)) {
                            trialGrass.add(emptyCell);
                        }
                    }
                    // The trial values are written into the shared grid and always undone at the
                    // end of this iteration.
                    for (int tentIndex : combo) {
                        this.cells[tentIndex].setValue(2);
                    }
                    Iterator grassIt = trialGrass.iterator();
                    while (grassIt.hasNext()) {
                        this.cells[((Number) grassIt.next()).intValue()].setValue(3);
                    }
                    // Refreshes resolved before validateGrid, whose pairing phase reads it.
                    propagateDeductions();
                    if (this.hasError) {
                        throw new IllegalStateException("Grid should not contain error");
                    }
                    if (validateGrid() != null) {
                        this.hasError = true;
                    } else {
                        this.hasError = false;
                    }
                    // Only trials that keep the grid valid add a tent set and a grass set. If no
                    // trial is valid, both lists stay empty and the line yields nothing.
                    if (!this.hasError) {
                        Set grass = CollectionsKt.toMutableSet(trialGrass);
                        for (int tentIndex : combo) {
                            // Cells of the line are excluded; its empty cells are already in
                            // trialGrass.
                            grass.addAll(getFreeCellsExcept(tentIndex, lineIndices));
                        }
                        // Builds the tent set from combo: empty for no tents, a singleton for one,
                        // and an insertion-ordered set otherwise.
                        int tentCount = combo.length;
                        Set tentSet = SetsKt.emptySet();
                        if (tentCount != 0) {
                            if (tentCount != 1) {
                                LinkedHashSet linkedHashSet = new LinkedHashSet(MapsKt.mapCapacity(combo.length));
                                for (int tentIndex : combo) {
                                    linkedHashSet.add(Integer.valueOf(tentIndex));
                                }
                                tentSet = linkedHashSet;
                            } else {
                                tentSet = Collections.singleton(Integer.valueOf(combo[0]));
                                Intrinsics.checkNotNullExpressionValue(tentSet, "singleton(...)");
                            }
                        }
                        tentSets.add(tentSet);
                        grassSets.add(CollectionsKt.toSet(grass));
                    }
                    // Undoes the trial and revalidates, which also resets resolved, the locks and
                    // the line flags to the real grid. An error here means the restore failed, so
                    // it throws.
                    for (int tentIndex : combo) {
                        this.cells[tentIndex].setValue(0);
                    }
                    Iterator restoreIt = trialGrass.iterator();
                    while (restoreIt.hasNext()) {
                        this.cells[((Number) restoreIt.next()).intValue()].setValue(0);
                    }
                    propagateDeductions();
                    if (validateGrid() != null) {
                        this.hasError = true;
                    } else {
                        this.hasError = false;
                    }
                    if (this.hasError) {
                        throw new IllegalStateException("Grid should not contain error");
                    }
                }
                // Cells that are tents in every valid combination
                Set commonTents;
                // For example, valid trials {4} and {5} intersect to an empty set, so no tent is
                // forced, while 9, grass in both, stays in the common grass.
                if (tentSets.isEmpty()) {
                    commonTents = SetsKt.emptySet();
                } else {
                    Iterator tentSetIt = tentSets.iterator();
                    if (!tentSetIt.hasNext()) {
                        throw new UnsupportedOperationException("Empty collection can't be reduced.");
                    }
                    Object intersection = tentSetIt.next();
                    while (tentSetIt.hasNext()) {
                        intersection = CollectionsKt.intersect((Iterable) intersection, (Iterable) tentSetIt.next());
                    }
                    commonTents = (Set) intersection;
                }
                // Cells that are grass in every valid combination
                Set commonGrass = SetsKt.emptySet();
                if (!grassSets.isEmpty()) {
                    Iterator grassSetIt = grassSets.iterator();
                    if (!grassSetIt.hasNext()) {
                        throw new UnsupportedOperationException("Empty collection can't be reduced.");
                    }
                    Object intersection = grassSetIt.next();
                    while (grassSetIt.hasNext()) {
                        intersection = CollectionsKt.intersect((Iterable) intersection, (Iterable) grassSetIt.next());
                    }
                    commonGrass = (Set) intersection;
                }
                Iterator commonTentIt = commonTents.iterator();
                while (commonTentIt.hasNext()) {
                    int tentIndex = ((Number) commonTentIt.next()).intValue();
                    ArrayList freeCells = getFreeCellsExcept(tentIndex, lineIndices);
                    for (Object freeCell : freeCells) {
                        int freeIndex = ((Number) freeCell).intValue();
                        // Drops the first freeIndex grass candidates; the result is not used.
                        Iterable grassCells = commonGrass;
                        Intrinsics.checkNotNullParameter(grassCells, "<this>");
                        if (freeIndex < 0) {
                            String message = "Requested element count " + freeIndex + " is less than zero.";
                            throw new IllegalArgumentException(message.toString());
                        }
                        if (freeIndex == 0) {
                            CollectionsKt.toList(grassCells);
                            continue;
                        }
                        ArrayList remaining;
                        if (grassCells instanceof Collection) {
                            Collection collection = (Collection) grassCells;
                            int size = collection.size() - freeIndex;
                            if (size <= 0) {
                                continue;
                            }
                            if (size == 1) {
                                Object last;
                                if (grassCells instanceof List) {
                                    last = CollectionsKt.last((List) grassCells);
                                } else {
                                    Iterator lastIt = grassCells.iterator();
                                    if (!lastIt.hasNext()) {
                                        throw new NoSuchElementException("Collection is empty.");
                                    }
                                    last = lastIt.next();
                                    while (lastIt.hasNext()) {
                                        last = lastIt.next();
                                    }
                                }
                                CollectionsKt.listOf(last);
                                continue;
                            }
                            remaining = new ArrayList(size);
                            if (grassCells instanceof List) {
                                if (grassCells instanceof RandomAccess) {
                                    int size2 = collection.size();
                                    for (int i = freeIndex; i < size2; i++) {
                                        remaining.add(((List) grassCells).get(i));
                                    }
                                    continue;
                                }
                                Iterator listIterator = ((List) grassCells).listIterator(freeIndex);
                                while (listIterator.hasNext()) {
                                    remaining.add(listIterator.next());
                                }
                                continue;
                            }
                        } else {
                            remaining = new ArrayList();
                        }
                        int skipped = 0;
                        for (Object element : grassCells) {
                            if (skipped >= freeIndex) {
                                remaining.add(element);
                            } else {
                                skipped++;
                            }
                        }
                        if (remaining.size() == 1) {
                            CollectionsKt.listOf(remaining.get(0));
                        }
                    }
                }
                // With act, forced tents take precedence over forced grass, and only one kind is
                // marked per call. A line with neither falls through to the next line.
                if (act) {
                    if (!commonTents.isEmpty()) {
                        line.valid = true;
                        return markCellsAndMessage(commonTents, lineIndex, true);
                    } else if (!commonGrass.isEmpty()) {
                        line.valid = true;
                        return markCellsAndMessage(commonGrass, lineIndex, false);
                    }
                } else {
                    // Without act the method returns as soon as one line yields a Change, so hints
                    // only ever holds that one line's tents followed by its grass.
                    Iterator tentIt = commonTents.iterator();
                    while (tentIt.hasNext()) {
                        hints.add(new Change(((Number) tentIt.next()).intValue(), 0, 0, 2, false));
                    }
                    Iterator grassIt = commonGrass.iterator();
                    while (grassIt.hasNext()) {
                        hints.add(new Change(((Number) grassIt.next()).intValue(), 0, 0, 3, false));
                    }
                    if (!hints.isEmpty()) {
                        return hints;
                    }
                }
            }
            lineIndex = nextLineIndex;
        }
        if (act) {
            return null;
        }
        if (hints.isEmpty()) {
            return null;
        }
        return hints;
    }

    /**
     * flag true means the cells are forced tents: they are flagged and get the tent message.
     * Otherwise the cells are highlighted and get the grass message. The row or column wording
     * comes from createMessage.
     */
    public final Message markCellsAndMessage(Set cellIndices, int groupIndex, boolean flag) {
        Message message;
        Cell[] cells = this.cells;
        if (flag) {
            Iterator it = cellIndices.iterator();
            while (it.hasNext()) {
                cells[((Number) it.next()).intValue()].flagged = true;
            }
        } else {
            Iterator it = cellIndices.iterator();
            while (it.hasNext()) {
                cells[((Number) it.next()).intValue()].highlighted = true;
            }
        }
        if (flag) {
            message = createMessage(groupIndex, R.string.hint_row_options_tents, R.string.hint_column_options_tents);
        } else {
            message = createMessage(groupIndex, R.string.hint_row_options_grass, R.string.hint_column_options_grass);
        }
        return message;
    }

    // Pairs trees and tents that can only belong to each other.
    public final void propagateDeductions() {
        // Works on a snapshot of the values and its own paired array, and only writes resolved and
        // deductions at the end.
        int cellCount = this.cellCount;
        boolean[] paired = new boolean[cellCount];
        for (int i = 0; i < cellCount; i++) {
            paired[i] = false;
        }
        ArrayList pairs = new ArrayList();
        Cell[] cells = this.cells;
        ArrayList values = new ArrayList(cells.length);
        for (Cell cell : cells) {
            values.add(Integer.valueOf(cell.value));
        }
        // Starts at 1 so the loop runs at least once. Passes repeat until one pairs nothing. This
        // ends because every repeating pass pairs two more of a finite number of cells.
        int changedTotal = 1;
        while (changedTotal > 0) {
            changedTotal = 0;
            for (int cellIndex = 0; cellIndex < cellCount; cellIndex++) {
                ArrayList neighbourIndices = neighbourIndices(cellIndex, Board.ORTHOGONAL_DIRECTIONS);
                // An unpaired tent with exactly one unpaired orthogonal tree must belong to that
                // tree. For example, a tent between trees A and B, with A already paired, is
                // matched with B on the next pass.
                if (((Number) values.get(cellIndex)).intValue() == 2 && !paired[cellIndex]) {
                    ArrayList freeTrees = new ArrayList();
                    for (Object neighbour : neighbourIndices) {
                        int neighbourIndex = ((Number) neighbour).intValue();
                        if (((Number) values.get(neighbourIndex)).intValue() == 1 && !paired[neighbourIndex]) {
                            freeTrees.add(neighbour);
                        }
                    }
                    if (freeTrees.size() == 1) {
                        pairs.add(new Pair(freeTrees.get(0), Integer.valueOf(cellIndex)));
                        // paired is updated at once, so cells later in the same pass already see
                        // this pairing.
                        paired[cellIndex] = true;
                        paired[((Number) freeTrees.get(0)).intValue()] = true;
                        changedTotal++;
                    }
                } else if (((Number) values.get(cellIndex)).intValue() == 1 && !paired[cellIndex]) {
                    ArrayList emptyNeighbours = new ArrayList();
                    for (Object neighbour : neighbourIndices) {
                        if (((Number) values.get(((Number) neighbour).intValue())).intValue() == 0) {
                            emptyNeighbours.add(neighbour);
                        }
                    }
                    ArrayList freeTents = new ArrayList();
                    for (Object neighbour : neighbourIndices) {
                        int neighbourIndex = ((Number) neighbour).intValue();
                        if (((Number) values.get(neighbourIndex)).intValue() == 2 && !paired[neighbourIndex]) {
                            freeTents.add(neighbour);
                        }
                    }
                    if (freeTents.size() == 1 && emptyNeighbours.isEmpty()) {
                        // Both branches store pairs as (tree, tent).
                        pairs.add(new Pair(Integer.valueOf(cellIndex), freeTents.get(0)));
                        paired[cellIndex] = true;
                        paired[((Number) freeTents.get(0)).intValue()] = true;
                        changedTotal++;
                    }
                }
            }
        }
        // A new array and list replace the old ones instead of being updated in place.
        this.resolved = paired;
        this.deductions = pairs;
    }

    /**
     * Handles lines whose clue is 0, meaning a header of 1: every empty cell in such a line must
     * be grass. A line with no empty cell left is skipped. With act, the first such line has all
     * its empty cells highlighted and its message returned. Without act, every such line adds
     * Changes. It follows the shared check contract.
     */
    public final Object checkZeroTentLine(boolean act) {
        ArrayList hints = new ArrayList();
        Iterator it = this.lines.iterator();
        int lineIndex = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int nextLineIndex = lineIndex + 1;
            if (lineIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            CellGroup cellGroup = (CellGroup) next;
            if (cellGroup.shadedCount == 0) {
                Cell[] lineCells = cellGroup.cells;
                int length = lineCells.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (lineCells[i].value == 0) {
                        if (act) {
                            cellGroup.valid = true;
                            ArrayList emptyCells = new ArrayList();
                            for (Cell cell : lineCells) {
                                if (cell.value == 0) {
                                    emptyCells.add(cell);
                                }
                            }
                            Iterator cellIt = emptyCells.iterator();
                            while (cellIt.hasNext()) {
                                ((Cell) cellIt.next()).highlighted = true;
                            }
                            return createMessage(lineIndex, R.string.hint_row_zero_grass, R.string.hint_column_zero_grass);
                        }
                        ArrayList emptyCells = new ArrayList();
                        for (Cell cell : lineCells) {
                            if (cell.value == 0) {
                                emptyCells.add(cell);
                            }
                        }
                        Iterator cellIt = emptyCells.iterator();
                        while (cellIt.hasNext()) {
                            hints.add(new Change(((Cell) cellIt.next()).index, 0, 0, 3, false));
                        }
                        // The line's empty cells are all added in one step, so the scan of this
                        // line stops at its first empty cell.
                        break;
                    } else {
                        i++;
                    }
                }
            }
            lineIndex = nextLineIndex;
        }
        if (act) {
            return null;
        }
        if (hints.isEmpty()) {
            return null;
        }
        return hints;
    }
}
