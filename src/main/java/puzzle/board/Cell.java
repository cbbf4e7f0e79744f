/*
 * Holds one grid square: its position index and fixed flags, plus a mutable value and several
 * boolean state flags.
 */
package puzzle.board;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class Cell {

    public final int index;
    public final boolean fixedValue;
    public final boolean fixedShade;

    public int value;
    public boolean highlighted;
    public boolean flagged;
    public boolean marked;
    public boolean visited;
    public boolean locked;

    /**
     * Shade codes accepted by the board's checks: 0, 1 and 2.
     */
    public static final List<Integer> VALID_SHADES = CollectionsKt.listOf(new Integer[]{0, 1, 2});

    public Cell(int index, int value, boolean fixedValue, boolean fixedShade) {
        this.index = index;
        this.fixedValue = fixedValue;
        this.fixedShade = fixedShade;
        this.value = value;
    }

    /**
     * Rejects any change to a cell whose value was fixed at construction, even rewriting the same
     * value.
     */
    public final void setValue(final int value) {
        if (fixedValue) throw new IllegalArgumentException("Value of fixedValue cell cannot be changed");
        this.value = value;
    }
}
