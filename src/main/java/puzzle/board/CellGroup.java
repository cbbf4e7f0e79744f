package puzzle.board;

import h5.g_2;

public final class CellGroup {
    public final Cell[] cells;
    public boolean valid;
    public int shadedCount;
    public boolean shadeOk;
    public boolean complete;

    public CellGroup(final Cell[] cells) {
        g_2.e(cells, "cells");
        this.cells = cells;
        // -1 means the group has no count clue, and updateProgress skips such groups.
        this.shadedCount = -1;
    }
}
