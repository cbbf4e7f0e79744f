/*
 * Builds a grid of cells from a stored puzzle entity, links each cell into row and column groups,
 * and answers neighbour lookups over row-major indices. The constructor clones the entity's arrays
 * so the board keeps its own copies, and fills absent value and mask arrays with zeros or false.
 * Progress lives in one field that updateProgress recomputes through the TentsPuzzle subclass;
 * reset and isSolved both depend on it.
 */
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

public abstract class Board {

    public final int columnCount;
    public final int rowCount;
    public final int cellCount;
    /**
     * Deep copy of the entity's headers, one cloned array per row; null when the entity has none.
     */
    public final int[][] borders;
    public final Cell[] cells;
    public final CellGroup[] rows;
    public final CellGroup[] columns;
    /**
     * Percentage from 0 to 100, written by updateProgress; 100 is set only for a fully checked
     * solution.
     */
    public int progress;

    /**
     * (row, column) deltas in the order up, right, down, left, as read by neighbourIndices.
     */
    public static final List<Pair> ORTHOGONAL_DIRECTIONS = CollectionsKt.listOf(new Pair[]{new Pair(-1, 0), new Pair(0, 1), new Pair(1, 0), new Pair(0, -1)});
    /**
     * The eight (row, column) deltas, starting straight up and turning clockwise.
     */
    public static final List<Pair> ALL_DIRECTIONS = CollectionsKt.listOf(new Pair[]{new Pair(-1, 0), new Pair(-1, 1), new Pair(0, 1), new Pair(1, 1), new Pair(1, 0), new Pair(1, -1), new Pair(0, -1), new Pair(-1, -1)});

    static {
        CollectionsKt.listOf(new Pair[]{new Pair(-1, 1), new Pair(0, 1), new Pair(1, 1), new Pair(1, 0)});
    }

    public Board(final PuzzleEntity dbPuzzle) {
        this.rowCount = dbPuzzle.numRows;
        this.columnCount = dbPuzzle.numCols;

        int[][] headers = null;
        if (dbPuzzle.headers != null) {
            int[][] sourceHeaders = dbPuzzle.headers;
            headers = new int[sourceHeaders.length][];
            for (int i = 0; i < sourceHeaders.length; i++) {
                headers[i] = sourceHeaders[i].clone();
            }
        }
        this.borders = headers;

        // Cells are addressed row-major, index = row * columnCount + column, so on a 4-column
        // board row 2, column 1 is index 9.
        this.cellCount = rowCount * columnCount;

        int[] partition = dbPuzzle.partition;
        int[] values = dbPuzzle.values;
        if (values != null) {
            values = values.clone();
        }
        // Absent values mean an empty grid, with every cell starting at 0.
        if (values == null) {
            int size = this.cellCount;
            values = new int[size];
            for (int i = 0; i < size; i++) {
                values[i] = 0;
            }
        }
        boolean[] fixedValues = dbPuzzle.fixedValuesMask;
        if (fixedValues != null) {
            fixedValues = fixedValues.clone();
        }
        // Absent masks mean nothing is fixed, so every cell stays editable.
        if (fixedValues == null) {
            int size = cellCount;
            fixedValues = new boolean[size];
            for (int i = 0; i < size; i++) {
                fixedValues[i] = false;
            }
        }
        int[] shades = dbPuzzle.shades;
        if (shades != null) {
            shades = shades.clone();
        }
        if (shades == null) {
            int size = this.cellCount;
            shades = new int[size];
            for (int i = 0; i < size; i++) {
                shades[i] = 0;
            }
        }
        boolean[] fixedShades = dbPuzzle.fixedShadesMask;
        if (fixedShades != null) {
            fixedShades = fixedShades.clone();
        }
        if (fixedShades == null) {
            int size = cellCount;
            fixedShades = new boolean[size];
            for (int i = 0; i < size; i++) {
                fixedShades[i] = false;
            }
        }

        int totalCellCount = this.cellCount;
        Cell[] allCells = new Cell[totalCellCount];
        for (int i = 0; i < totalCellCount; i++) {
            allCells[i] = new Cell(i, values[i], fixedValues[i], fixedShades[i]);
        }
        this.cells = allCells;

        // Row and column groups hold the same Cell objects as cells, so a change made through any
        // of them is seen by all three.
        this.rows = new CellGroup[this.rowCount];
        for (int row = 0; row < this.rowCount; row++) {
            Cell[] groupCells = new Cell[this.columnCount];
            for (int column = 0; column < this.columnCount; column++) {
                groupCells[column] = this.cells[(this.columnCount * row) + column];
            }
            this.rows[row] = new CellGroup(groupCells);
        }
        this.columns = new CellGroup[this.columnCount];
        for (int column = 0; column < this.columnCount; column++) {
            Cell[] groupCells = new Cell[this.rowCount];
            for (int row = 0; row < this.rowCount; row++) {
                groupCells[row] = this.cells[(this.columnCount * row) + column];
            }
            this.columns[column] = new CellGroup(groupCells);
        }
        if (partition != null) {
            // Each cell needs exactly one region id, so a partition of any other length is
            // rejected.
            if (partition.length != cellCount) {
                throw new IllegalArgumentException("Wrong partition size");
            }
            Integer maxId = partition.length != 0 ? partition[0] : null;
            int lastIndex = partition.length - 1;
            if (1 <= lastIndex) {
                int i = 1;
                while (true) {
                    int id = partition[i];
                    if (maxId.intValue() < id) {
                        maxId = id;
                    }
                    if (i == lastIndex) {
                        break;
                    }
                    i++;
                }
            }
            // Region ids are taken to run from 0 to the largest id found, e.g. [0, 0, 2, 1] gives
            // three regions.
            int regionCount = maxId.intValue() + 1;
            List[] regionCells = new List[regionCount];
            for (int i = 0; i < regionCount; i++) {
                regionCells[i] = new ArrayList();
            }
            int index = 0;
            // Cells are appended in index order, so on a 2x2 board the partition [0, 1, 0, 1] puts
            // cells 0 and 2 in region 0; an id below 0 would index outside regionCells and throw.
            for (int regionId : partition) {
                regionCells[regionId].add(cells[index]);
                index++;
            }
            CellGroup[] regions = new CellGroup[regionCount];
            for (int i = 0; i < regionCount; i++) {
                List members = regionCells[i];
                regions[i] = new CellGroup((Cell[]) members.toArray(new Cell[0]));
            }
        }
    }

    /**
     * Returns the indices reached from index by each (row, column) delta, in the order of
     * directions. The column is checked on its own because a step off the left or right edge would
     * otherwise land on another row: with 4 columns, index 3 plus (0, 1) gives 4, rejected since
     * column 3 + 1 is not below 4. Steps past the first or last row leave the 0 to cellCount - 1
     * range and are dropped.
     */
    public final ArrayList neighbourIndices(final int index, List<Pair> directions) {
        Intrinsics.checkNotNullParameter(directions, "directions");
        ArrayList neighbours = new ArrayList();
        for (Pair dirCoord : directions) {
            Intrinsics.checkNotNullParameter(dirCoord, "dirCoord");
            int rowDelta = ((Number) dirCoord.getFirst()).intValue();
            int columnDelta = ((Number) dirCoord.getSecond()).intValue();
            int column = index % this.columnCount;
            Number neighbour = null;
            if (columnDelta + column >= 0 && columnDelta + column < this.columnCount) {
                int neighbourIndex = index;
                neighbourIndex += rowDelta * this.columnCount + columnDelta;
                Number candidate = neighbourIndex;
                if (candidate.intValue() >= 0) {
                    if (candidate.intValue() >= this.cellCount) {
                        neighbour = null;
                    } else {
                        neighbour = neighbourIndex;
                    }
                } else {
                    neighbour = null;
                }
            }
            if (neighbour != null) {
                neighbours.add(Integer.valueOf((neighbour.intValue())));
            }
        }
        return neighbours;
    }

    /**
     * Snapshot of the cell values in index order; later edits to the cells do not change the
     * returned array.
     */
    public final int[] getValues() {
        int[] values = new int[this.cellCount];
        for (int i = 0; i < this.cellCount; i++) {
            values[i] = this.cells[i].value;
        }
        return values;
    }

    /**
     * Reads the cached progress, so it reflects the last updateProgress call rather than the live
     * grid.
     */
    public final boolean isSolved() {
        return progress == 100;
    }

    /**
     * Clears each cell whose value is not fixed back to 0, then recomputes progress; fixed cells
     * are skipped because setValue throws on them.
     */
    public final void reset() {
        for (Cell cell : this.cells) {
            if (!cell.fixedValue) {
                cell.setValue(0);
            }
            if (!cell.fixedShade) {
                if (cell.fixedShade) {
                    throw new IllegalArgumentException("Shade of fixedValue cell cannot be changed");
                }
                Integer shade = 0;
                if (!Cell.VALID_SHADES.contains(shade)) {
                    throw new IllegalArgumentException("Wrong shade value ");
                }
            }
        }
        updateProgress();
    }

    public final void updateProgress() {
        // Only works on a TentsPuzzle; any other subclass fails here with ClassCastException.
        TentsPuzzle puzzle = (TentsPuzzle) this;
        puzzle.propagateDeductions();
        // Deductions are applied before validateGrid runs, and a non-null message from it marks
        // the puzzle as having an error.
        Message conflict = puzzle.validateGrid();
        int newProgress = 0;
        puzzle.hasError = conflict != null;
        Cell[] allCells = puzzle.cells;
        int shadedTotal = 0;
        for (Cell cell : allCells) {
            // Cells with value 2 are the ones counted against tentTotal.
            if (cell.value == 2) {
                shadedTotal++;
            }
        }
        // With nothing counted, progress stays 0.
        if (shadedTotal != 0) {
            int expected = puzzle.tentTotal;
            if (shadedTotal == expected) {
                // Solved only when the error check found nothing and every counted group matches
                // its clue
                boolean solved = !puzzle.hasError;
                if (solved) {
                    for (CellGroup group : (ArrayList<CellGroup>) puzzle.lines) {
                        // Groups whose shadedCount is still -1 carry no clue and are skipped.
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
            // Partial progress is the counted share of tentTotal, clamped to 1..99 so it never
            // reads as empty or solved: 3 of 8 gives 37.5, rounded to 38; 10 of 8 gives 125,
            // clamped to 99. A full count that fails the checks also lands here, at 99.
            newProgress = Math.min(99, Math.max(1, MathKt.roundToInt((float) shadedTotal / expected * 100)));
        }
        puzzle.progress = newProgress;
    }
}
