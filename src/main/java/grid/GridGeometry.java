/*
 * Turns a view size and a row count into the pixel positions of cells and count labels, and a
 * touch point back into a cell. The caller sets viewWidth and viewHeight, then calls configure;
 * the other methods read the fields it sets.
 */
package grid;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

import util.Dimensions;

/**
 * Where the tents grid's parts lie in the view: a square of columnCount cells, with the row
 * counts in a column to its left and the column counts in a row above it, centred in the view.
 * Cells are one label size wide, with a thin gap that shows the background as grid lines.
 */
public final class GridGeometry {
    public final Context context;
    public final float lineWidth;
    public final int defaultPadding;
    public boolean isLaidOut;
    public int viewWidth;
    public int viewHeight;
    public int columnCount;
    public int labelSize;
    public int marginLeft;
    public int marginTop;
    public int gridWidth;
    public int gridHeight;
    public float originX;
    public float originY;
    public float markerRadius;
    public int touchMargin;
    private int gap;
    /** Cached rects; null means they are worked out when asked for. */
    public Rect gridRect;
    public Rect[] rowLabelRects;
    public Rect[] columnLabelRects;

    public GridGeometry(Context context) {
        this.context = context;
        this.lineWidth = Dimensions.dpToPx(context, 3f);
        this.defaultPadding = Dimensions.dpToPxRounded(context, 16f);
    }

    /** Lays out a grid of the given size in the current view size, and sizes the count labels' text. */
    public void configure(int rows, Paint numberPaint) {
        columnCount = rows;
        // Until the view has a size nothing is laid out, and the earlier fields stay as they were.
        isLaidOut = rows > 0 && viewWidth > 0 && viewHeight > 0;
        if (!isLaidOut) return;
        // Half a cell of margin is left on each side.
        labelSize = Math.min(viewWidth, viewHeight) / (rows + 2);
        gridWidth = labelSize * rows;
        gridHeight = gridWidth;
        // With those numbers marginLeft is (1080 − 108 − 864) / 2 = 54 and marginTop is (1600 −
        // 108 − 864) / 2 = 314, so the grid starts at 162, 422.
        marginLeft = (viewWidth - labelSize - gridWidth) / 2;
        marginTop = (viewHeight - labelSize - gridHeight) / 2;
        originX = marginLeft + labelSize;
        originY = marginTop + labelSize;
        markerRadius = labelSize / 5f;
        touchMargin = labelSize / 2;
        gap = Math.max(1, Dimensions.dpToPxRounded(context, 1f));
        numberPaint.setTextSize(labelSize * 0.6f);
    }

    public Rect rowLabelRect(int row) {
        int top = Math.round(originY) + row * labelSize;
        return new Rect(marginLeft, top, marginLeft + labelSize, top + labelSize);
    }

    public Rect columnLabelRect(int column) {
        int left = Math.round(originX) + column * labelSize;
        return new Rect(left, marginTop, left + labelSize, marginTop + labelSize);
    }

    /**
     * Needs columnCount above zero; with 0 the % throws ArithmeticException.
     */
    public Rect cellRect(int index) {
        int left = Math.round(originX) + (index % columnCount) * labelSize;
        int top = Math.round(originY) + (index / columnCount) * labelSize;
        // Insetting by gap on every side leaves 2 × gap of background between neighbouring cells.
        return new Rect(left + gap, top + gap, left + labelSize - gap, top + labelSize - gap);
    }

    public float[] cellCenter(int index) {
        // Index 10 in 8 columns is column 2, row 1, so with the numbers above its centre is 162 +
        // 2.5 × 108 = 432 and 422 + 1.5 × 108 = 584.
        return new float[] {originX + (index % columnCount + 0.5f) * labelSize, originY + (index / columnCount + 0.5f) * labelSize};
    }

    /** The index of the cell at a point, or null outside the grid. */
    public Integer cellAt(float[] point) {
        if (!isLaidOut) return null;
        // floor rather than a cast, so a point just left of or above the grid gives −1 and is
        // rejected instead of landing in cell 0.
        int column = (int) Math.floor((point[0] - originX) / labelSize);
        int row = (int) Math.floor((point[1] - originY) / labelSize);
        if (column < 0 || row < 0 || column >= columnCount || row >= columnCount) return null;
        return row * columnCount + column;
    }
}
