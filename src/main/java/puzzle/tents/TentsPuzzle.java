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

// Cell values: 0 empty, 1 tree, 2 tent, 3 grass.
public final class TentsPuzzle extends Board {

    /**
     * Holds whether the last validateGrid inside a trial found an error. trySolveByGuess and
     * checkTreeSubsets throw if it is already true when they reach their first check, so it must
     * be false before either is called.
     */
    public boolean hasError;
    /**
     * Number of tree cells (value 1) when the grid is loaded.
     */
    public final int tentTotal;
    /**
     * (tree index, tent index) pairs from the last propagateDeductions run. Each run replaces the
     * list rather than appending to it.
     */
    public ArrayList deductions;
    /**
     * True for each tree or tent that propagateDeductions has paired. It goes stale after any cell
     * change until propagateDeductions runs again, and several rules and validateGrid read it.
     */
    public boolean[] resolved;
    public int[] clueCounts;
    /**
     * All rows first, then all columns, so an index below rowCount is a row. createMessage relies
     * on this order.
     */
    public final ArrayList lines;

    public TentsPuzzle(PuzzleEntity entity) {
        super(entity);
        deductions = new ArrayList();
        int cellCount = this.cellCount;

        boolean[] zArr = new boolean[cellCount];
        for (int i = 0; i < cellCount; i++) {
            zArr[i] = false;
        }
        resolved = zArr;
        // Requires exactly two header arrays: h0 with one value per row and h1 with one value per
        // column.
        int[][] iArr = this.borders;
        if (iArr == null) {
            throw new IllegalStateException("Tents puzzle requires header values");
        } else if (iArr.length != 2) {
            throw new IllegalArgumentException("Tents puzzle requires two headers".toString());
        } else {
            int[] iArr2 = iArr[0];
            if (iArr2.length != this.rowCount) {
                throw new IllegalArgumentException("Wrong number of values in h0".toString());
            } else if (iArr[1].length != columnCount) {
                throw new IllegalArgumentException("Wrong number of values in h1".toString());
            } else {
                int i2 = 0;
                // Headers store the clue plus one, so header 0 means no clue and becomes
                // shadedCount -1, which every line rule skips. For example, header 3 means the
                // line needs 2 tents.
                for (int i3 : iArr2) {
                    this.rows[i2].shadedCount = i3 - 1;
                    i2++;
                }
                int i4 = 0;
                for (int i5 : iArr[1]) {
                    this.columns[i4].shadedCount = i5 - 1;
                    i4++;
                }
                int rowCount2 = this.rowCount + columnCount;
                ArrayList arrayList = new ArrayList(rowCount2);

                for (int i6 = 0; i6 < rowCount2; i6++) {
                    int rowCount = this.rowCount;
                    arrayList.add(i6 < rowCount ? this.rows[i6] : this.columns[i6 - rowCount]);
                }
                this.lines = arrayList;
                int cellCount2 = 0;
                for (Cell cell : this.cells) {
                    if (cell.value == 1) {
                        cellCount2++;
                    }
                }
                this.tentTotal = cellCount2;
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
    public final Object checkTreeCapacity(boolean act) {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (i < this.cellCount) {
            if (this.cells[i].value == 2) {
                ArrayList neighbourIndices = neighbourIndices(i, Board.ALL_DIRECTIONS);
                ArrayList arrayList2 = new ArrayList();
                for (Object obj : neighbourIndices) {
                    if (this.cells[((Number) obj).intValue()].value == 0) {
                        arrayList2.add(obj);
                    }
                }
                if (!arrayList2.isEmpty()) {
                    Iterator it = arrayList2.iterator();
                    while (it.hasNext()) {
                        int intValue = ((Number) it.next()).intValue();
                        if (act) {
                            this.cells[intValue].highlighted = true;
                        } else {
                            arrayList.add(new Change(intValue, 0, 0, 3, false));
                        }
                    }
                    if (act) {
                        this.cells[i].visited = true;
                        Message message = new Message();
                        message.setResId(2131951994);
                        return message;
                    }
                }
            }
            i++;
        }
        if (act) {
            return null;
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        return arrayList;
    }

    /**
     * When a line's tents already meet its clue, its empty cells are grass. When its empty cells
     * plus its tents exactly meet the clue, every empty cell is a tent.
     */
    public final Object checkLineCapacity(boolean act) {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.lines.iterator();
        int i2 = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int i3 = i2 + 1;
            if (i2 < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            CellGroup cellGroup = (CellGroup) next;
            if (cellGroup.shadedCount > -1) {
                ArrayList arrayList2 = new ArrayList();
                Cell[] cellArr = cellGroup.cells;
                for (Cell cell : cellArr) {
                    if (cell.value == 0) {
                        arrayList2.add(cell);
                    }
                }
                if (!arrayList2.isEmpty()) {
                    ArrayList arrayList3 = new ArrayList();
                    for (Cell cell2 : cellArr) {
                        if (cell2.value == 2) {
                            arrayList3.add(cell2);
                        }
                    }
                    int i4 = cellGroup.shadedCount;
                    Integer num;
                    // For example, clue 2 with 2 tents and 3 empty cells gives grass, and clue 2
                    // with 1 tent and 1 empty cell gives a tent. Both cannot hold at once, because
                    // the line has at least one empty cell.
                    if (i4 == arrayList3.size()) {
                        num = 3;
                    } else if (i4 == arrayList2.size() + arrayList3.size()) {
                        num = 2;
                    } else {
                        num = null;
                    }
                    if (num != null) {
                        int intValue = num.intValue();
                        if (act) {
                            cellGroup.valid = true;
                            Iterator it2 = arrayList2.iterator();
                            while (it2.hasNext()) {
                                Cell cell3 = (Cell) it2.next();
                                // Proposed tents are flagged and proposed grass is highlighted;
                                // this convention is used throughout.
                                if (intValue != 2) {
                                    if (intValue == 3) {
                                        cell3.highlighted = true;
                                    }
                                } else {
                                    cell3.flagged = true;
                                }
                            }
                            Message createMessage = null;
                            if (intValue != 2) {
                                if (intValue == 3) {
                                    createMessage = createMessage(i2, 2131952006, 2131952004);
                                }
                            } else {
                                createMessage = createMessage(i2, 2131952007, 2131952005);
                            }
                            // Act mode stops at the first line that matches.
                            return createMessage;
                        }
                        Iterator it3 = arrayList2.iterator();
                        while (it3.hasNext()) {
                            arrayList.add(new Change(((Cell) it3.next()).index, 0, 0, intValue, false));
                        }
                    }
                }
            }
            i2 = i3;
        }
        if (act) {
            return null;
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        return arrayList;
    }

    /**
     * Returns the empty cells among the eight neighbours, skipping indices in the given list. That
     * list holds Integers, so contains compares by value.
     */
    public final ArrayList getFreeCellsExcept(int cellIndex, ArrayList arrayList) {
        ArrayList neighbourIndices = neighbourIndices(cellIndex, Board.ALL_DIRECTIONS);
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : neighbourIndices) {
            int intValue = ((Number) obj).intValue();
            if (this.cells[intValue].value == 0 && !arrayList.contains(intValue)) {
                arrayList2.add(obj);
            }
        }
        return arrayList2;
    }

    /**
     * Rules run from the direct ones to the trial-and-error ones. The first rule that yields any
     * hint wins and later rules are not run. Returns null when no rule applies. Guessing runs
     * last: first with only tree-capacity follow-up, then with the wider follow-up.
     */
    public final List findNextHint() {
        List list = (List) checkTreeCapacity(false);
        if (list == null) {
            list = (List) checkZeroTentLine(false);
        }
        if (list == null) {
            list = (List) checkUnreachableGrass(false);
        }
        if (list == null) {
            list = (List) checkLineCapacity(false);
        }
        if (list == null) {
            list = (List) checkTentPairing(false);
        }
        if (list == null) {
            list = (List) checkTentlessGrass(false);
        }
        if (list == null) {
            list = (List) checkTreeSubsets(false);
        }
        if (list == null) {
            list = (List) checkDiagonalTent(false);
        }
        if (list == null) {
            list = (List) trySolveByGuess(false, false);
        }
        if (list == null) {
            list = (List) trySolveByGuess(true, false);
        }
        return list;
    }

    // Rows come first in the line list, columns after them.
    public final Message createMessage(int groupIndex, int lineRes, int columnRes) {
        Message message = new Message();
        if (groupIndex >= this.rowCount) {
            lineRes = columnRes;
        }
        message.setResId(lineRes);
        return message;
    }

    /**
     * An empty cell whose orthogonal neighbours are all empty or grass has no tree to belong to,
     * so it is grass. A cell with no neighbours at all also counts.
     */
    public final Object checkUnreachableGrass(boolean act) {
        ArrayList hints = new ArrayList();
        int idx = 0;
        while (idx < this.cellCount) {
            Cell cellObj = this.cells[idx];
            if (cellObj.value == 0) {
                ArrayList neighbourIndices = neighbourIndices(idx, Board.ORTHOGONAL_DIRECTIONS);
                boolean unreachable = true;
                Iterator it = neighbourIndices.iterator();
                while (it.hasNext()) {
                    int val = this.cells[((Number) it.next()).intValue()].value;
                    // A tent neighbour keeps the cell open here; checkTreeCapacity, which runs
                    // earlier in findNextHint, turns such a cell into grass.
                    if (val != 0 && val != 3) {
                        unreachable = false;
                        break;
                    }
                }
                if (unreachable) {
                    if (act) {
                        cellObj.highlighted = true;
                        Message msgObj = new Message();
                        msgObj.setResId(2131952008);
                        return msgObj;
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
     * An empty cell with no unpaired tree orthogonally next to it cannot take a tent. This depends
     * on resolved being current.
     */
    public final Object checkTentlessGrass(boolean act) {
        ArrayList hints = new ArrayList();
        int idx = 0;
        while (idx < this.cellCount) {
            Cell cellObj = this.cells[idx];
            if (cellObj.value == 0) {
                ArrayList neighbourIndices = neighbourIndices(idx, Board.ORTHOGONAL_DIRECTIONS);
                boolean noFreeTree = true;
                Iterator it = neighbourIndices.iterator();
                while (it.hasNext()) {
                    int val = ((Number) it.next()).intValue();
                    if (this.cells[val].value == 1 && !this.resolved[val]) {
                        noFreeTree = false;
                        break;
                    }
                }
                if (noFreeTree) {
                    if (act) {
                        cellObj.highlighted = true;
                        Message msgObj = new Message();
                        msgObj.setResId(2131952009);
                        return msgObj;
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
     * Resets and recomputes the locked, complete and shadeOk flags, then reports one kind of
     * error, checked in this order: line counts, touching tents, tree and tent pairing. Within a
     * kind every offending line or cell is marked, but the last one found decides the message.
     * Returns null when nothing is wrong. Reads resolved, so propagateDeductions must run after
     * any change first.
     */
    public final Message validateGrid() {
        boolean z;
        for (Cell cell : this.cells) {
            cell.locked = false;
        }
        ArrayList arrayList = this.lines;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            CellGroup cellGroup = (CellGroup) it.next();
            cellGroup.complete = false;
            cellGroup.shadeOk = false;
        }
        int lineCount = arrayList.size();
        Message message = null;
        for (int indexCounter = 0; indexCounter < lineCount; indexCounter++) {
            CellGroup cellGroup2 = (CellGroup) arrayList.get(indexCounter);
            if (cellGroup2.shadedCount > -1) {
                int tents = 0;
                int resOfCells = 0;
                for (Cell cell : cellGroup2.cells) {
                    int value = cell.value;
                    if (value != 0) {
                        if (value == 2) {
                            tents++;
                        }
                    } else {
                        resOfCells++;
                    }
                }
                // For example, clue 3 with 1 tent and 1 empty cell can hold at most 2 tents, which
                // is too few.
                int canHoldTents = resOfCells + tents;
                int shaded = cellGroup2.shadedCount;
                if (tents > shaded) {
                    cellGroup2.complete = true;
                    message = createMessage(indexCounter, 2131952002, 2131952001);
                } else if (canHoldTents < shaded) {
                    cellGroup2.complete = true;
                    message = createMessage(indexCounter, 2131951999, 2131951998);
                }
                // A line without a clue is skipped, so its shadeOk stays false.
                if (tents == cellGroup2.shadedCount) {
                    z = true;
                } else {
                    z = false;
                }
                cellGroup2.shadeOk = z;
            }
        }
        if (message != null) {
            return message;
        }
        Message message2 = null;
        int cellCount = this.cellCount;
        for (int puzzleCellCount = 0; puzzleCellCount < cellCount; puzzleCellCount++) {
            Cell cell2 = this.cells[puzzleCellCount];
            if (cell2.value == 2) {
                // The list starts with the tent itself, so a size above 1 means at least one
                // touching tent. The tent and every tent touching it are locked.
                Integer[] numArr = {Integer.valueOf(puzzleCellCount)};
                ArrayList arrayList2 = CollectionsKt.arrayListOf(numArr);
                ArrayList neighbourIndices = neighbourIndices(puzzleCellCount, Board.ALL_DIRECTIONS);
                ArrayList arrayList3 = new ArrayList();
                for (Object obj : neighbourIndices) {
                    if (this.cells[((Number) obj).intValue()].value == 2) {
                        arrayList3.add(obj);
                    }
                }
                arrayList2.addAll(arrayList3);
                if (arrayList2.size() > 1) {
                    Iterator it3 = arrayList2.iterator();
                    while (it3.hasNext()) {
                        this.cells[((Number) it3.next()).intValue()].locked = true;
                    }
                    message2 = new Message();
                    message2.setResId(2131951997);
                }
            }
        }
        if (message2 != null) {
            return message2;
        }
        boolean[] zArr = this.resolved;
        ArrayList arrayList4 = new ArrayList(this.cells.length);
        for (Cell cell3 : this.cells) {
            arrayList4.add(Integer.valueOf(cell3.value));
        }
        Message message3 = null;
        cellLoop:
        for (int cellIndex = 0; cellIndex < cellCount; cellIndex++) {
            ArrayList neighbourIndices2 = neighbourIndices(cellIndex, Board.ORTHOGONAL_DIRECTIONS);
            // An unpaired tent needs an unpaired tree orthogonally next to it.
            if (((Number) arrayList4.get(cellIndex)).intValue() == 2 && !zArr[cellIndex]) {
                Iterator it4 = neighbourIndices2.iterator();
                boolean hasFreeTree = false;
                while (it4.hasNext()) {
                    int n = ((Number) it4.next()).intValue();
                    if (((Number) arrayList4.get(n)).intValue() == 1 && !zArr[n]) {
                        hasFreeTree = true;
                        break;
                    }
                }
                if (!hasFreeTree) {
                    this.cells[cellIndex].locked = true;
                    message3 = new Message();
                    message3.setResId(2131952000);
                }
            } else if (((Number) arrayList4.get(cellIndex)).intValue() == 1 && !zArr[cellIndex]) {
                Iterator it5 = neighbourIndices2.iterator();
                while (it5.hasNext()) {
                    int n2 = ((Number) it5.next()).intValue();
                    int neighbourValue = ((Number) arrayList4.get(n2)).intValue();
                    if (neighbourValue == 0 || (neighbourValue == 2 && !zArr[n2])) {
                        continue cellLoop;
                    }
                }
                this.cells[cellIndex].locked = true;
                message3 = new Message();
                message3.setResId(2131952003);
            }
        }
        return message3;
    }

    /**
     * An unpaired tree with exactly one empty orthogonal neighbour must put its tent there.
     */
    public final Object checkTentPairing(boolean act) {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (i < this.cellCount) {
            Cell cell = this.cells[i];
            if (cell.value == 1 && !this.resolved[i]) {
                ArrayList neighbourIndices = neighbourIndices(i, Board.ORTHOGONAL_DIRECTIONS);
                ArrayList arrayList2 = new ArrayList();
                for (Object obj : neighbourIndices) {
                    if (this.cells[((Number) obj).intValue()].value == 0) {
                        arrayList2.add(obj);
                    }
                }
                Iterator it = neighbourIndices.iterator();
                boolean z = false;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    int intValue = ((Number) it.next()).intValue();
                    if (this.cells[intValue].value == 2 && !this.resolved[intValue]) {
                        z = true;
                        break;
                    }
                }
                // The unpaired-tent test stops the rule when the tree may already have its tent
                // next to it.
                if (arrayList2.size() == 1 && !z) {
                    int intValue2 = ((Number) arrayList2.get(0)).intValue();
                    if (act) {
                        cell.visited = true;
                        this.cells[intValue2].flagged = true;
                        Message message = new Message();
                        message.setResId(2131952012);
                        return message;
                    }
                    arrayList.add(new Change(intValue2, 0, 0, 2, false));
                }
            }
            i++;
        }
        if (act) {
            return null;
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        return arrayList;
    }

    /**
     * An unpaired tree whose only two empty orthogonal neighbours sit at a corner will take one of
     * them. The cell diagonal between the two touches both, so it is grass.
     */
    public final Object checkDiagonalTent(boolean act) {
        int i = 0;
        while (i < this.cellCount) {
            Cell cell = this.cells[i];
            if (cell.value == 1 && !this.resolved[i]) {
                ArrayList neighbourIndices = neighbourIndices(i, Board.ALL_DIRECTIONS);
                ArrayList neighbourIndices2 = neighbourIndices(i, Board.ORTHOGONAL_DIRECTIONS);
                ArrayList arrayList = new ArrayList();
                for (Object obj : neighbourIndices2) {
                    if (this.cells[((Number) obj).intValue()].value == 0) {
                        arrayList.add(obj);
                    }
                }
                // Rows differing by one rules out a left and right pair (same row) and an above
                // and below pair (rows two apart). For example, on 5 columns the tree at 7 with
                // empty cells 2 and 8 has rows 0 and 1, and the corner is cell 3.
                if (arrayList.size() == 2 && Math.abs((((Number) arrayList.get(0)).intValue() / this.columnCount) - (((Number) arrayList.get(1)).intValue() / this.columnCount)) == 1) {
                    int indexOf = neighbourIndices.indexOf(arrayList.get(0));
                    // This assumes neighbourIndices lists the eight neighbours in circular order.
                    // Then the corner sits between the two candidates in the list, or last when
                    // they wrap around its end.
                    int intValue = (neighbourIndices.indexOf(arrayList.get(1)) - indexOf) == 2 ? ((Number) neighbourIndices.get(indexOf + 1)).intValue() : ((Number) CollectionsKt.last(neighbourIndices)).intValue();
                    Cell cell2 = this.cells[intValue];
                    if (cell2.value == 0) {
                        if (act) {
                            cell2.highlighted = true;
                            this.cells[i].visited = true;
                            Message message = new Message();
                            message.setResId(2131952016);
                            return message;
                        }
                        // Both modes return at the first case, so the hint list has one entry.
                        return CollectionsKt.listOf(new Change(intValue, 0, 0, 3, false));
                    }
                }
            }
            i++;
        }
        return null;
    }

    // Places a tent on each empty cell in turn; a guess that makes the grid invalid marks that cell as grass.
    public final Object trySolveByGuess(boolean allowHighlight, boolean act) {
        // Unlike the other checks, act is the second parameter here. With allowHighlight false,
        // only tree capacity follows a guess; with true, line capacity, tent pairing and tentless
        // grass are applied as well.
        List list;
        List list2;
        List list3;
        List list4;
        boolean guessHasError;
        int i = 0;
        while (i < this.cellCount) {
            Cell guessCell = this.cells[i];
            if (guessCell.value == 0) {
                // The guess runs in steps: place the tent, pair, add grass around tents, pair
                // again, apply the optional rules, pair, validate. Every change is then undone and
                // the grid must validate clean again.
                guessCell.setValue(2);
                propagateDeductions();
                list = (List) checkTreeCapacity(false);
                if (list != null) {
                    for (Change hintPlacement : (List<Change>) list) {
                        this.cells[hintPlacement.index].setValue(hintPlacement.newValue);
                    }
                }
                propagateDeductions();
                // The three optional rules are all computed before any is applied, so they see the
                // same grid and do not build on each other.
                if (allowHighlight) {
                    list3 = (List) checkLineCapacity(false);
                } else {
                    list3 = null;
                }
                if (allowHighlight) {
                    list2 = (List) checkTentPairing(false);
                } else {
                    list2 = null;
                }
                if (allowHighlight) {
                    list4 = (List) checkTentlessGrass(false);
                } else {
                    list4 = null;
                }
                if (list3 != null) {
                    for (Change h : (List<Change>) list3) {
                        this.cells[h.index].setValue(h.newValue);
                    }
                }
                if (list2 != null) {
                    for (Change h2 : (List<Change>) list2) {
                        this.cells[h2.index].setValue(h2.newValue);
                    }
                }
                if (list4 != null) {
                    for (Change h : (List<Change>) list4) {
                        this.cells[h.index].setValue(h.newValue);
                    }
                }
                propagateDeductions();
                // hasError still holds its value from entry or from the previous cell's clean
                // re-check, so the grid must be free of errors on entry.
                if (this.hasError) {
                    throw new IllegalStateException("Grid should not contain error".toString());
                }
                if (validateGrid() != null) {
                    guessHasError = true;
                } else {
                    guessHasError = false;
                }
                this.hasError = guessHasError;
                // Undo sets each hinted cell back to that hint's oldValue.
                guessCell.setValue(0);
                if (list != null) {
                    for (Change h3 : (List<Change>) list) {
                        this.cells[h3.index].setValue(h3.oldValue);
                    }
                }
                if (list3 != null) {
                    for (Change h4 : (List<Change>) list3) {
                        this.cells[h4.index].setValue(h4.oldValue);
                    }
                }
                if (list2 != null) {
                    for (Change h5 : (List<Change>) list2) {
                        this.cells[h5.index].setValue(h5.oldValue);
                    }
                }
                if (list4 != null) {
                    for (Change hVar : (List<Change>) list4) {
                        this.cells[hVar.index].setValue(hVar.oldValue);
                    }
                }
                // Revalidating also restores locked, complete and shadeOk for the real grid, which
                // the trial validation overwrote. An error here means the undo left the grid
                // changed.
                propagateDeductions();
                this.hasError = validateGrid() != null;
                if (this.hasError) {
                    throw new IllegalStateException("Grid should not contain error".toString());
                }
                if (guessHasError) {
                    if (act) {
                        this.cells[i].highlighted = true;
                        Message message = new Message();
                        if (!allowHighlight) {
                            message.setResId(2131952017);
                        } else {
                            message.setResId(2131952015);
                        }
                        return message;
                    }
                    // Only the first guess that fails is reported, and it becomes grass.
                    return CollectionsKt.listOf(new Change(i, 0, 0, 3, false));
                }
            }
            i++;
        }
        return null;
    }

    /**
     * For each line with a clue above zero, tries every way to place its missing tents on its
     * empty cells and keeps the trials that validate. A cell that is a tent in every kept trial
     * becomes a tent, and one that is grass in every kept trial becomes grass. A trial's grass is
     * the line's other empty cells plus empty cells outside the line next to its tents. With no
     * kept trial nothing is proposed.
     */
    public final Object checkTreeSubsets(boolean act) {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.lines.iterator();
        int lineIndex = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int i = lineIndex + 1;
            if (lineIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            CellGroup cellGroup = (CellGroup) next;
            if (cellGroup.shadedCount > 0) {
                Cell[] cellArr = cellGroup.cells;
                ArrayList arrayList3 = new ArrayList(cellArr.length);
                for (Cell cell : cellArr) {
                    arrayList3.add(Integer.valueOf(cell.index));
                }
                ArrayList arrayList4 = new ArrayList();
                ArrayList arrayList5 = new ArrayList();
                Iterator it2 = arrayList3.iterator();
                while (it2.hasNext()) {
                    int intValue = ((Number) it2.next()).intValue();
                    int value = this.cells[intValue].value;
                    if (value != 0) {
                        if (value == 2) {
                            arrayList5.add(Integer.valueOf(intValue));
                        }
                    } else {
                        arrayList4.add(Integer.valueOf(intValue));
                    }
                }
                // For example, clue 2 with 1 tent placed and empty cells 4, 5 and 9 gives shaded
                // 1, so the trials put one tent on 4, 5 or 9. A line holding more tents than its
                // clue would make shaded negative and new int[shaded] throw, so callers keep the
                // grid valid.
                int shaded = cellGroup.shadedCount - arrayList5.size();
                int[] intArray = CollectionsKt.toIntArray(arrayList4);
                int[] output = new int[shaded];
                ArrayList combos = new ArrayList();
                Combinations.generate(intArray, shaded, 0, intArray.length - 1, 0, output, combos);
                ArrayList arrayList6 = new ArrayList();
                ArrayList arrayList7 = new ArrayList();
                Iterator it3 = combos.iterator();
                while (it3.hasNext()) {
                    int[] iArr = (int[]) it3.next();
                    // Empty line cells outside this trial; they become grass for the trial.
                    ArrayList arrayList8 = new ArrayList();
                    for (Object obj : arrayList4) {
                        int intValue2 = ((Number) obj).intValue();
                        Intrinsics.checkNotNullParameter(iArr, "<this>");
                        int length = iArr.length;
                        int idx = 0;
                        while (true) {
                            if (idx >= length) {
                                idx = -1;
                                break;
                            } else if (intValue2 == iArr[idx]) {
                                break;
                            } else {
                                idx++;
                            }
                        }
                        if (!(idx >= 0)) {
                            arrayList8.add(obj);
                        }
                    }
                    for (int i2 : iArr) {
                        this.cells[i2].setValue(2);
                    }
                    Iterator it4 = arrayList8.iterator();
                    while (it4.hasNext()) {
                        this.cells[((Number) it4.next()).intValue()].setValue(3);
                    }
                    propagateDeductions();
                    // hasError comes from entry or the previous trial's clean re-check, so it must
                    // be false on entry.
                    if (this.hasError) {
                        throw new IllegalStateException("Grid should not contain error".toString());
                    }
                    if (validateGrid() != null) {
                        this.hasError = true;
                    } else {
                        this.hasError = false;
                    }
                    if (!this.hasError) {
                        Set mutableSet = CollectionsKt.toMutableSet(arrayList8);
                        for (int i3 : iArr) {
                            // Cells of the line are excluded; its empty cells are already in
                            // arrayList8.
                            mutableSet.addAll(getFreeCellsExcept(i3, arrayList3));
                        }
                        int length2 = iArr.length;
                        Set tentSet = SetsKt.emptySet();
                        if (length2 != 0) {
                            if (length2 != 1) {
                                LinkedHashSet linkedHashSet = new LinkedHashSet(MapsKt.mapCapacity(iArr.length));
                                for (int i4 : iArr) {
                                    linkedHashSet.add(Integer.valueOf(i4));
                                }
                                tentSet = linkedHashSet;
                            } else {
                                tentSet = Collections.singleton(Integer.valueOf(iArr[0]));
                                Intrinsics.checkNotNullExpressionValue(tentSet, "singleton(...)");
                            }
                        }
                        arrayList6.add(tentSet);
                        arrayList7.add(CollectionsKt.toSet(mutableSet));
                    }
                    // Every touched cell held 0 before the trial, so setting 0 restores it. The
                    // re-check below must then pass.
                    for (int i5 : iArr) {
                        this.cells[i5].setValue(0);
                    }
                    Iterator it5 = arrayList8.iterator();
                    while (it5.hasNext()) {
                        this.cells[((Number) it5.next()).intValue()].setValue(0);
                    }
                    propagateDeductions();
                    if (validateGrid() != null) {
                        this.hasError = true;
                    } else {
                        this.hasError = false;
                    }
                    if (this.hasError) {
                        throw new IllegalStateException("Grid should not contain error".toString());
                    }
                }
                // Cells that are tents in every valid combination
                Set set;
                if (arrayList6.isEmpty()) {
                    set = SetsKt.emptySet();
                } else {
                    Iterator it6 = arrayList6.iterator();
                    if (!it6.hasNext()) {
                        throw new UnsupportedOperationException("Empty collection can't be reduced.");
                    }
                    Object next2 = it6.next();
                    while (it6.hasNext()) {
                        next2 = CollectionsKt.intersect((Iterable) next2, (Iterable) it6.next());
                    }
                    set = (Set) next2;
                }
                // Cells that are grass in every valid combination
                Set set2 = SetsKt.emptySet();
                if (!arrayList7.isEmpty()) {
                    Iterator it7 = arrayList7.iterator();
                    if (!it7.hasNext()) {
                        throw new UnsupportedOperationException("Empty collection can't be reduced.");
                    }
                    Object next3 = it7.next();
                    while (it7.hasNext()) {
                        next3 = CollectionsKt.intersect((Iterable) next3, (Iterable) it7.next());
                    }
                    set2 = (Set) next3;
                }
                Iterator it8 = set.iterator();
                while (it8.hasNext()) {
                    int intValue3 = ((Number) it8.next()).intValue();
                    ArrayList freeCellsExcept = getFreeCellsExcept(intValue3, arrayList3);
                    for (Object obj5 : freeCellsExcept) {
                        int intValue4 = ((Number) obj5).intValue();
                        // Drops the first intValue4 grass candidates; the result is not used.
                        Iterable iterable = (Iterable) set2;
                        Intrinsics.checkNotNullParameter(iterable, "<this>");
                        if (intValue4 < 0) {
                            String message = "Requested element count " + intValue4 + " is less than zero.";
                            throw new IllegalArgumentException(message.toString());
                        }
                        if (intValue4 == 0) {
                            CollectionsKt.toList(iterable);
                            continue;
                        }
                        ArrayList arrayList9;
                        if (iterable instanceof Collection) {
                            Collection collection = (Collection) iterable;
                            int size = collection.size() - intValue4;
                            if (size <= 0) {
                                continue;
                            }
                            if (size == 1) {
                                Object last;
                                if (iterable instanceof List) {
                                    last = CollectionsKt.last((List) iterable);
                                } else {
                                    Iterator it9 = iterable.iterator();
                                    if (!it9.hasNext()) {
                                        throw new NoSuchElementException("Collection is empty.");
                                    }
                                    last = it9.next();
                                    while (it9.hasNext()) {
                                        last = it9.next();
                                    }
                                }
                                CollectionsKt.listOf(last);
                                continue;
                            }
                            arrayList9 = new ArrayList(size);
                            if (iterable instanceof List) {
                                if (iterable instanceof RandomAccess) {
                                    int size2 = collection.size();
                                    for (int i6 = intValue4; i6 < size2; i6++) {
                                        arrayList9.add(((List) iterable).get(i6));
                                    }
                                    continue;
                                }
                                Iterator listIterator = ((List) iterable).listIterator(intValue4);
                                while (listIterator.hasNext()) {
                                    arrayList9.add(listIterator.next());
                                }
                                continue;
                            }
                        } else {
                            arrayList9 = new ArrayList();
                        }
                        int i7 = 0;
                        for (Object obj6 : iterable) {
                            if (i7 >= intValue4) {
                                arrayList9.add(obj6);
                            } else {
                                i7++;
                            }
                        }
                        if (arrayList9.size() == 1) {
                            CollectionsKt.listOf(arrayList9.get(0));
                        }
                    }
                }
                // In act mode tents take precedence over grass. In both modes only the first line
                // with a result is used.
                if (act) {
                    if (!set.isEmpty()) {
                        cellGroup.valid = true;
                        return markCellsAndMessage(set, lineIndex, true);
                    } else if (!set2.isEmpty()) {
                        cellGroup.valid = true;
                        return markCellsAndMessage(set2, lineIndex, false);
                    }
                } else {
                    Iterator it10 = set.iterator();
                    while (it10.hasNext()) {
                        arrayList.add(new Change(((Number) it10.next()).intValue(), 0, 0, 2, false));
                    }
                    Iterator it11 = set2.iterator();
                    while (it11.hasNext()) {
                        arrayList.add(new Change(((Number) it11.next()).intValue(), 0, 0, 3, false));
                    }
                    if (!arrayList.isEmpty()) {
                        return arrayList;
                    }
                }
            }
            lineIndex = i;
        }
        if (act) {
            return null;
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        return arrayList;
    }

    /**
     * The set holds cell indices. With flag they are proposed tents and get flagged; otherwise
     * they are proposed grass and get highlighted.
     */
    public final Message markCellsAndMessage(Set set, int i, boolean flag) {
        Message message;
        Cell[] cellArr = this.cells;
        if (flag) {
            Iterator it = set.iterator();
            while (it.hasNext()) {
                cellArr[((Number) it.next()).intValue()].flagged = true;
            }
        } else {
            Iterator it2 = set.iterator();
            while (it2.hasNext()) {
                cellArr[((Number) it2.next()).intValue()].highlighted = true;
            }
        }
        if (flag) {
            message = createMessage(i, 2131952014, 2131951996);
        } else {
            message = createMessage(i, 2131952013, 2131951995);
        }
        return message;
    }

    // Pairs trees and tents that can only belong to each other.
    public final void propagateDeductions() {
        int cellCount = this.cellCount;
        boolean[] zArr = new boolean[cellCount];
        for (int i = 0; i < cellCount; i++) {
            zArr[i] = false;
        }
        ArrayList pairs = new ArrayList();
        Cell[] cellArr = this.cells;
        // Values are copied once; this method never changes a cell, only resolved and deductions.
        ArrayList arrayList = new ArrayList(cellArr.length);
        for (Cell cell : cellArr) {
            arrayList.add(Integer.valueOf(cell.value));
        }
        // Passes repeat until one pairs nothing. Each productive pass pairs two more cells for
        // good, so the loop ends within cellCount / 2 + 1 passes. Pairs made earlier in a pass
        // affect later cells in the same pass.
        int changedTotal = 1;
        while (changedTotal > 0) {
            changedTotal = 0;
            for (int cellIndex = 0; cellIndex < cellCount; cellIndex++) {
                ArrayList neighbourIndices = neighbourIndices(cellIndex, Board.ORTHOGONAL_DIRECTIONS);
                // A tent with exactly one unpaired orthogonal tree must belong to that tree.
                if (((Number) arrayList.get(cellIndex)).intValue() == 2 && !zArr[cellIndex]) {
                    ArrayList arrayList3 = new ArrayList();
                    for (Object obj : neighbourIndices) {
                        int n = ((Number) obj).intValue();
                        if (((Number) arrayList.get(n)).intValue() == 1 && !zArr[n]) {
                            arrayList3.add(obj);
                        }
                    }
                    if (arrayList3.size() == 1) {
                        pairs.add(new Pair(arrayList3.get(0), Integer.valueOf(cellIndex)));
                        zArr[cellIndex] = true;
                        zArr[((Number) arrayList3.get(0)).intValue()] = true;
                        changedTotal++;
                    }
                } else if (((Number) arrayList.get(cellIndex)).intValue() == 1 && !zArr[cellIndex]) {
                    ArrayList arrayList4 = new ArrayList();
                    for (Object obj2 : neighbourIndices) {
                        if (((Number) arrayList.get(((Number) obj2).intValue())).intValue() == 0) {
                            arrayList4.add(obj2);
                        }
                    }
                    ArrayList arrayList5 = new ArrayList();
                    for (Object obj3 : neighbourIndices) {
                        int n2 = ((Number) obj3).intValue();
                        if (((Number) arrayList.get(n2)).intValue() == 2 && !zArr[n2]) {
                            arrayList5.add(obj3);
                        }
                    }
                    if (arrayList5.size() == 1 && arrayList4.isEmpty()) {
                        // Both branches store pairs as (tree, tent).
                        pairs.add(new Pair(Integer.valueOf(cellIndex), arrayList5.get(0)));
                        zArr[cellIndex] = true;
                        zArr[((Number) arrayList5.get(0)).intValue()] = true;
                        changedTotal++;
                    }
                }
            }
        }
        this.resolved = zArr;
        this.deductions = pairs;
    }

    /**
     * A line whose clue is 0 (header 1) can hold no tent, so its empty cells become grass. In hint
     * mode a cell in both a zero row and a zero column is hinted twice.
     */
    public final Object checkZeroTentLine(boolean act) {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.lines.iterator();
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            CellGroup cellGroup = (CellGroup) next;
            if (cellGroup.shadedCount == 0) {
                Cell[] cellArr = cellGroup.cells;
                int length = cellArr.length;
                int i3 = 0;
                while (true) {
                    if (i3 >= length) {
                        break;
                    } else if (cellArr[i3].value == 0) {
                        if (act) {
                            cellGroup.valid = true;
                            ArrayList arrayList2 = new ArrayList();
                            for (Cell cell : cellArr) {
                                if (cell.value == 0) {
                                    arrayList2.add(cell);
                                }
                            }
                            Iterator it2 = arrayList2.iterator();
                            while (it2.hasNext()) {
                                ((Cell) it2.next()).highlighted = true;
                            }
                            return createMessage(i, 2131952019, 2131952018);
                        }
                        ArrayList arrayList3 = new ArrayList();
                        for (Cell cell : cellArr) {
                            if (cell.value == 0) {
                                arrayList3.add(cell);
                            }
                        }
                        Iterator it3 = arrayList3.iterator();
                        while (it3.hasNext()) {
                            arrayList.add(new Change(((Cell) it3.next()).index, 0, 0, 3, false));
                        }
                        break;
                    } else {
                        i3++;
                    }
                }
            }
            i = i2;
        }
        if (act) {
            return null;
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        return arrayList;
    }
}
