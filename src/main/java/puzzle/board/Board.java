package puzzle.board;

import app.puzzle.db.PuzzleEntity;

import feedback.Message;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import puzzle.tents.TentsPuzzle;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells are stored row-major: index = row * columnCount + column. For example, with 5 columns, row
 * 2, column 3 is index 13.
 */
public abstract class Board {

    public final int columnCount;
    public final int rowCount;
    public final int cellCount;
    public final int[][] borders;
    public final Cell[] cells;
    public final CellGroup[] rows;
    public final CellGroup[] columns;
    public int progress;

    public static final List<Pair> ORTHOGONAL_DIRECTIONS = CollectionsKt.listOf(new Pair[]{new Pair(-1, 0), new Pair(0, 1), new Pair(1, 0), new Pair(0, -1)});
    public static final List<Pair> ALL_DIRECTIONS = CollectionsKt.listOf(new Pair[]{new Pair(-1, 0), new Pair(-1, 1), new Pair(0, 1), new Pair(1, 1), new Pair(1, 0), new Pair(1, -1), new Pair(0, -1), new Pair(-1, -1)});

    static {
        CollectionsKt.listOf(new Pair[]{new Pair(-1, 1), new Pair(0, 1), new Pair(1, 1), new Pair(1, 0)});
    }

    public Board(final PuzzleEntity dbPuzzle) {
        this.rowCount = dbPuzzle.numRows;
        this.columnCount = dbPuzzle.numCols;

        // Each header row is cloned so the board never shares arrays with the database entity.
        int[][] headers = null;
        if (dbPuzzle.headers != null) {
            int[][] headers2 = dbPuzzle.headers;
            headers = new int[headers2.length][];
            for (int i = 0; i < headers2.length; i++) {
                headers[i] = headers2[i].clone();
            }
        }
        this.borders = headers;

        this.cellCount = rowCount * columnCount;

        int[] partition = dbPuzzle.partition;
        int[] iArr = dbPuzzle.values;
        // Arrays the entity leaves null default to cellCount zeros or false. Arrays it supplies
        // must hold at least cellCount entries, or building the cells throws.
        if (iArr != null) {
            iArr = (int[]) iArr.clone();
        }
        if (iArr == null) {
            int i2 = this.cellCount;
            iArr = new int[i2];
            for (int i3 = 0; i3 < i2; i3++) {
                iArr[i3] = 0;
            }
        }
        boolean[] zArr = dbPuzzle.fixedValuesMask;
        if (zArr != null) {
            zArr = (boolean[]) zArr.clone();
        }
        if (zArr == null) {
            int i = cellCount;
            zArr = new boolean[i];
            for (int i4 = 0; i4 < i; i4++) {
                zArr[i4] = false;
            }
        }
        int[] iArr2 = dbPuzzle.shades;
        if (iArr2 != null) {
            iArr2 = (int[]) iArr2.clone();
        }
        if (iArr2 == null) {
            int i5 = this.cellCount;
            iArr2 = new int[i5];
            for (int i6 = 0; i6 < i5; i6++) {
                iArr2[i6] = 0;
            }
        }
        boolean[] zArr2 = dbPuzzle.fixedShadesMask;
        if (zArr2 != null) {
            zArr2 = (boolean[]) zArr2.clone();
        }
        if (zArr2 == null) {
            int i7 = cellCount;
            zArr2 = new boolean[i7];
            for (int i8 = 0; i8 < i7; i8++) {
                zArr2[i8] = false;
            }
        }

        int totalCellCount = this.cellCount;
        Cell[] cellArr = new Cell[totalCellCount];
        for (int i9 = 0; i9 < totalCellCount; i9++) {
            cellArr[i9] = new Cell(i9, iArr[i9], zArr[i9], zArr2[i9]);
        }
        this.cells = cellArr;

        // Rows and columns hold the same Cell objects as cells, so a change to a cell shows in
        // every group containing it.
        this.rows = new CellGroup[this.rowCount];
        for (int i10 = 0; i10 < this.rowCount; i10++) {
            Cell[] cellArr2 = new Cell[this.columnCount];
            for (int i11 = 0; i11 < this.columnCount; i11++) {
                cellArr2[i11] = this.cells[(this.columnCount * i10) + i11];
            }
            this.rows[i10] = new CellGroup(cellArr2);
        }
        this.columns = new CellGroup[this.columnCount];
        for (int i11 = 0; i11 < this.columnCount; i11++) {
            Cell[] cellArr2 = new Cell[this.rowCount];
            for (int i12 = 0; i12 < this.rowCount; i12++) {
                cellArr2[i12] = this.cells[(this.columnCount * i12) + i11];
            }
            this.columns[i11] = new CellGroup(cellArr2);
        }
        // Each partition entry is the region id of the cell at the same index. Ids must be
        // non-negative, and the region count is the largest id + 1. For example, {0, 0, 2, 1}
        // gives 3 regions of 2, 1 and 1 cells.
        if (partition != null) {
            if (partition.length != cellCount) {
                throw new IllegalArgumentException("Wrong partition size".toString());
            }
            Integer num = partition.length != 0 ? partition[0] : null;
            int length = partition.length - 1;
            if (1 <= length) {
                int i13 = 1;
                while (true) {
                    int i14 = partition[i13];
                    if (num.intValue() < i14) {
                        num = i14;
                    }
                    if (i13 == length) {
                        break;
                    }
                    i13++;
                }
            }
            int intValue = ((Number) num).intValue() + 1;
            List[] listArr = new List[intValue];
            for (int i15 = 0; i15 < intValue; i15++) {
                listArr[i15] = new ArrayList();
            }
            int index = 0;
            for (int i16 : partition) {
                listArr[i16].add(cells[index]);
                index++;
            }
            CellGroup[] regions = new CellGroup[intValue];
            for (int i17 = 0; i17 < intValue; i17++) {
                List list = listArr[i17];
                regions[i17] = new CellGroup((Cell[]) list.toArray(new Cell[0]));
            }
        }
    }

    /**
     * Each direction is a (row delta, column delta) pair. Results keep the order of directions,
     * and only in-grid neighbours are returned.
     */
    public final ArrayList neighbourIndices(final int index, List<Pair> directions) {
        Intrinsics.checkNotNullParameter(directions, "directions");
        List<Pair> directions2 = directions;
        ArrayList arrayList = new ArrayList();
        for (Pair dirCoord : directions2) {
            Intrinsics.checkNotNullParameter(dirCoord, "dirCoord");
            int nextToFirst = ((Number) dirCoord.getFirst()).intValue();
            int nextToSecond = ((Number) dirCoord.getSecond()).intValue();
            int nextToNextFirst = index % this.columnCount;
            Number i7 = null;
            // The column is checked first so a move off the left or right edge is dropped instead
            // of wrapping. For example, with 5 columns, index 9 moving (0, 1) would give 10, which
            // is the next row's first cell.
            if (nextToSecond + nextToNextFirst >= 0 && nextToSecond + nextToNextFirst < this.columnCount) {
                int nextToNextSecond = index;
                nextToNextSecond += nextToFirst * this.columnCount + nextToSecond;
                Number num = nextToNextSecond;
                // The flat-index range check drops moves above the first row or below the last
                // row.
                if (num.intValue() >= 0) {
                    if (num.intValue() >= this.cellCount) {
                        i7 = null;
                    } else {
                        i7 = nextToNextSecond;
                    }
                } else {
                    i7 = null;
                }
            }
            Number i5 = i7;
            if (i5 != null) {
                arrayList.add(Integer.valueOf((i5.intValue())));
            }
        }
        return (ArrayList) arrayList;
    }

    /**
     * Returns a new array, so changing it does not alter the cells.
     */
    public final int[] getValues() {
        int[] iArr = new int[this.cellCount];
        for (int i = 0; i < this.cellCount; i++) {
            iArr[i] = this.cells[i].value;
        }
        return iArr;
    }

    public final boolean isSolved() {
        return progress == 100;
    }

    /**
     * Resets every non-fixed cell's value to 0, then recomputes progress.
     */
    public final void validate() {
        for (Cell cell : this.cells) {
            if (!cell.fixedValue) {
                cell.setValue(0);
            }
            if (!cell.fixedShade) {
                if (cell.fixedShade) {
                    throw new IllegalArgumentException("Shade of fixedValue cell cannot be changed".toString());
                }
                Integer num = 0;
                if (!Cell.VALID_SHADES.contains(num)) {
                    throw new IllegalArgumentException("Wrong shade value ".toString());
                }
            }
        }
        updateProgress();
    }

    /**
     * Assumes this board is a TentsPuzzle and throws ClassCastException otherwise. Cells with
     * value 2 count as shaded.
     */
    public final void updateProgress() {
        TentsPuzzle puzzle = (TentsPuzzle) this;
        puzzle.propagateDeductions();
        Message conflict = puzzle.validateGrid();
        int newProgress = 0;
        puzzle.hasError = conflict != null;
        Cell[] allCells = puzzle.cells;
        int shadedTotal = 0;
        for (Cell cell : allCells) {
            if (cell.value == 2) {
                shadedTotal++;
            }
        }
        // Progress is 0 when nothing is shaded and 100 only when every check below passes.
        if (shadedTotal != 0) {
            int expected = puzzle.tentTotal;
            if (shadedTotal == expected) {
                // Solved only when the error check found nothing and every counted group matches
                // its clue
                boolean solved = !puzzle.hasError;
                if (solved) {
                    for (CellGroup group : (ArrayList<CellGroup>) puzzle.lines) {
                        if (group.shadedCount > -1) {
                            int groupShaded = 0;
                            for (Cell cell : group.cells) {
                                if (cell.value == 2) {
                                    groupShaded++;
                                }
                            }
                            if (group.shadedCount != groupShaded) {
                                solved = false;
                                break;
                            }
                        }
                    }
                }
                if (solved) {
                    puzzle.progress = 100;
                    return;
                }
            }
            // Partial progress is clamped to 1..99 so it never reads as empty or solved. For
            // example, 3 of 12 expected shaded cells gives 25.
            newProgress = Math.min(99, Math.max(1, MathKt.roundToInt((float) shadedTotal / expected * 100)));
        }
        puzzle.progress = newProgress;
    }
}
