/*
 * Holds the cells of one line or region; shadedCount starts at -1, meaning no clue, and such
 * groups are skipped when checking a solution.
 */
package puzzle.board;

import kotlin.jvm.internal.Intrinsics;

public final class CellGroup {
    public final Cell[] cells;
    public boolean valid;
    public int shadedCount;
    public boolean shadeOk;
    public boolean complete;

    public CellGroup(final Cell[] cells) {
        Intrinsics.checkNotNullParameter(cells, "cells");
        this.cells = cells;
        this.shadedCount = -1;
    }
}
