/*
 * A custom Android view that draws a Tents board held by a TentsViewModel and turns touches into
 * edits of that board. The constructor reads colours from styled attributes and loads icons, font,
 * gesture detectors and an animator. setTentsViewModel and onSizeChanged both pass the row count
 * and the number paint to GridGeometry.configure, and onDraw paints nothing until the geometry
 * reports isLaidOut. onDraw paints through the transform matrix that zoomAt changes, while
 * onTouchEvent maps touches back through its inverse with toContentPoint and records edits with
 * EditHistory.applyAction and then pushState. The gesture flags and selectedIndices are public,
 * the listeners get a reference to this view, and every ACTION_UP resets them.
 */
package com.cybetro.grid_puzzle.tents.ui.puzzle.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.TypedValueCompat;

import animation.GridAnimationListener;

import com.cybetro.grid_puzzle.tents.R;

import puzzle.board.Board;
import puzzle.board.Cell;
import puzzle.board.CellGroup;

import grid.GridGeometry;
import grid.GridGestureListener;
import grid.GridScaleListener;

import app.history.EditHistory;
import app.tents.TentsViewModel;

import change.Change;
import change.Action;


import tasks.ViewTask;

import util.Dimensions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

public final class TentsGridView extends View {
    public static final int DEFAULT_VALUE;
    /**
     * Display toggles read only by onDraw and drawLabel; the constructor sets all three to true,
     * and their setters do not invalidate, so a change shows on the next redraw.
     */
    public boolean highlightErrors;
    public boolean highlightFinishedLines;
    public boolean showTreeTentConnections;
    /**
     * Sizes, margins and cell rectangles for the grid; onDraw, onTouchEvent and the
     * gesture-exclusion code all read their positions from it.
     */
    public final GridGeometry geometry;
    /**
     * Null until setTentsViewModel is called; while it is null, onDraw returns before drawing
     * anything and taps change no cell.
     */
    public TentsViewModel tentsViewModel;

    /**
     * ContextCompat.getDrawable may return null, which is why onDraw checks each icon before
     * setting its bounds.
     */
    public final Drawable treeIcon;
    public final Drawable tentIcon;
    /**
     * Each paint below takes its colour from a styled attribute and falls back to the
     * grid_fallback colour when that attribute is missing.
     */
    public final Paint emptyPaint;
    public final Paint blockedPaint;
    public final Paint selectedPaint;
    public final Paint backgroundPaint;
    public final Paint connectionPaint;
    public final Paint numberPaint;
    public final Paint highlightNumberPaint;
    public final Paint flagPaint;
    public final Paint markPaint;
    /**
     * drawLabel uses this paint for the outlined state of a clue badge, and onDraw uses it for the
     * frame of visited cells while checking.
     */
    public final Paint errorStrokePaint;
    public final Paint errorFillPaint;
    /**
     * Uses the same colour attribute as errorFillPaint but keeps the colour's own alpha, because
     * only errorFillPaint has its alpha set to zero afterwards.
     */
    public final Paint markedPaint;

    /**
     * Null unless the theme attribute resolves in the constructor; when set, onSizeChanged
     * subtracts it from the height in place of geometry.defaultPadding.
     */
    public Integer themePadding;
    /**
     * The transform maps content coordinates to screen coordinates. The inverse is rebuilt from it
     * on every toContentPoint call, so it always matches the latest zoom.
     */
    public final Matrix transform;
    public final Matrix inverseTransform;
    /**
     * Cumulative zoom factor; zoomAt keeps it between 1 and 3.
     */
    public float scale;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    /**
     * A LinkedHashSet drops duplicate indices and keeps insertion order, so the array built on
     * ACTION_UP lists cells in the order they were first added.
     */
    public final LinkedHashSet<Integer> selectedIndices;
    /**
     * Pivot for the scaling in zoomAt; both values go back to zero when the zoom is clamped down
     * to 1.
     */
    public float offsetX;
    public float offsetY;
    public boolean isPinching;
    public boolean isDragging;
    public boolean isMultiSelect;
    /**
     * Set on an ACTION_UP that ends a pinch or drag, at the same moment a ViewTask is posted to
     * run 200 ms later.
     */
    public boolean pendingRelease;
    /**
     * Counts from 0 to 100 over 500 ms after a 700 ms delay and reports each step to a
     * GridAnimationListener that holds this view.
     */
    public final ValueAnimator animator;
    /**
     * True when the last ACTION_DOWN landed within the grid, widened on every side by
     * geometry.touchMargin.
     */
    public boolean touchStartedInside;
    /**
     * While true, the plain-tap branch of ACTION_UP is skipped; it is cleared on every ACTION_UP.
     */
    public boolean ignoreTap;

    static {
        DEFAULT_VALUE = 0;
    }

    public TentsGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.highlightErrors = true;
        this.highlightFinishedLines = true;
        this.showTreeTentConnections = true;
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Default colour for every styled attribute read below that the layout or theme leaves
        // out.
        final int primaryColor = ContextCompat.getColor(context, R.color.grid_fallback);
        this.geometry = new GridGeometry(context);
        this.treeIcon = ContextCompat.getDrawable(context, R.drawable.grid_tree);
        this.tentIcon = ContextCompat.getDrawable(context, R.drawable.grid_tent);
        this.emptyPaint = new Paint();
        this.blockedPaint = new Paint();
        this.selectedPaint = new Paint();
        this.backgroundPaint = new Paint();
        // The tree-to-tent connection lines are drawn with the grid's own line width.
        final Paint linePaint = new Paint();
        linePaint.setStrokeWidth(this.geometry.lineWidth);
        this.connectionPaint = linePaint;
        final Paint labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        // Centre alignment makes the x passed to drawText the middle of the text, which is what
        // drawLabel relies on.
        final Paint.Align align = Paint.Align.CENTER;
        labelPaint.setTextAlign(align);
        this.numberPaint = labelPaint;
        final Paint highlightLabelPaint = new Paint();
        highlightLabelPaint.setAntiAlias(true);
        highlightLabelPaint.setTextAlign(align);
        this.highlightNumberPaint = highlightLabelPaint;
        this.flagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.errorStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.errorFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.markedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Resources.Theme activityTheme = context.getTheme();
        final TypedArray attributes = activityTheme.obtainStyledAttributes(attrs, R.styleable.TentsGridView, 0, 0);
        try {
            this.emptyPaint.setColor(attributes.getColor(R.styleable.TentsGridView_gridEmptyColor, primaryColor));
            this.blockedPaint.setColor(attributes.getColor(R.styleable.TentsGridView_gridFilledColor, primaryColor));
            this.selectedPaint.setColor(attributes.getColor(R.styleable.TentsGridView_gridSelectedColor, primaryColor));
            this.backgroundPaint.setColor(attributes.getColor(R.styleable.TentsGridView_gridBackgroundColor, primaryColor));
            this.connectionPaint.setColor(ContextCompat.getColor(context, R.color.tree_tent_line));
            this.numberPaint.setColor(attributes.getColor(R.styleable.TentsGridView_gridNumberColor, primaryColor));
            this.highlightNumberPaint.setColor(attributes.getColor(R.styleable.TentsGridView_gridFinishedNumberColor, primaryColor));
            this.markPaint.setColor(attributes.getColor(R.styleable.TentsGridView_gridHighlightColor, primaryColor));
            this.flagPaint.setColor(attributes.getColor(R.styleable.TentsGridView_gridFlagColor, primaryColor));
            this.errorStrokePaint.setColor(attributes.getColor(R.styleable.TentsGridView_gridErrorOutlineColor, primaryColor));
            this.errorFillPaint.setColor(attributes.getColor(R.styleable.TentsGridView_gridErrorColor, primaryColor));
            // This has to come after setColor, because setColor replaces the alpha along with the
            // colour.
            this.errorFillPaint.setAlpha(0);
            this.markedPaint.setColor(attributes.getColor(R.styleable.TentsGridView_gridErrorColor, primaryColor));
        } finally {
            // Done in finally, so the TypedArray is recycled even when a colour lookup throws.
            attributes.recycle();
        }
        final TypedValue outValue = new TypedValue();
        // The attribute is resolved with references followed, and its complex dimension value is
        // converted to whole pixels for this display.
        if (context.getTheme().resolveAttribute(2130968581, outValue, true)) {
            this.themePadding = TypedValue.complexToDimensionPixelSize(outValue.data, displayMetrics);
        }
        try {
            Typeface font;
            // In a restricted context the font is not loaded, and setTypeface(null) leaves the
            // paints on the default typeface.
            if (context.isRestricted()) {
                font = null;
            } else {
                font = ResourcesCompat.getFont(context, R.font.clue_numbers);
            }
            this.numberPaint.setTypeface(font);
            this.highlightNumberPaint.setTypeface(font);
        } catch (final Resources.NotFoundException ex) {
            // the default typeface stays in use
        }
        this.transform = new Matrix();
        this.inverseTransform = new Matrix();
        this.scale = 1.0f;
        // Both listeners receive this view, so they can read and change its public gesture state.
        this.scaleDetector = new ScaleGestureDetector(context, new GridScaleListener(this));
        this.gestureDetector = new GestureDetector(context, new GridGestureListener(this));
        this.selectedIndices = new LinkedHashSet<>();
        final ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setStartDelay(700L);
        animator.setDuration(500L);
        animator.addUpdateListener(new GridAnimationListener(1, this));
        this.animator = animator;
    }

    /**
     * Draws one clue badge: an optional fill, then an optional outline, so the outline stays on
     * top of the fill, and then the number centred in rect. The finished flag selects the
     * highlight paint only while highlightFinishedLines is on.
     */
    public final void drawLabel(final Canvas canvas, final Rect rect, final RectF rectF, final String text, final boolean finished, final boolean filled, final boolean outlined) {
        final GridGeometry geometry = this.geometry;
        if (filled) {
            // The corner radius is a fifth of the label size; for example, a labelSize of 40 px
            // gives 8 px corners.
            canvas.drawRoundRect(rectF, geometry.labelSize / 5.0f, geometry.labelSize / 5.0f, this.errorFillPaint);
        }
        if (outlined) {
            canvas.drawRoundRect(rectF, geometry.labelSize / 5.0f, geometry.labelSize / 5.0f, this.errorStrokePaint);
        }
        final Rect textBounds = new Rect();
        this.numberPaint.getTextBounds(text, 0, text.length(), textBounds);
        // vertical offset that centres the text on the label's middle line
        final float baselineOffset = (this.numberPaint.descent() + this.numberPaint.ascent()) / 2.0f;
        // For example, with ascent -30 and descent 8 the offset is -11, so the baseline lands 11
        // px below the vertical middle and the glyphs look centred.
        canvas.drawText(text, rect.left + rect.width() / 2.0f, rect.bottom - rect.height() / 2.0f - baselineOffset, finished && this.highlightFinishedLines ? this.highlightNumberPaint : this.numberPaint);
    }

    /**
     * Converts a screen point to content coordinates by inverting the current transform; each call
     * returns a new two-element array.
     */
    public final float[] toContentPoint(final float x, final float y) {
        this.transform.invert(this.inverseTransform);
        final float[] array = { x, y };
        this.inverseTransform.mapPoints(array);
        return array;
    }

    /**
     * scale is a factor relative to the current zoom. Scaling pivots on offsetX and offsetY rather
     * than on the gesture point, and the translation is negated, so a positive translateX moves
     * the content left.
     */
    public final void zoomAt(float scale, final float translateX, final float translateY) {
        // the zoom level is kept between 1x and 3x
        final float target = this.scale * scale;
        // For example, at a zoom of 1.2 a factor of 0.5 gives 0.6, so the transform and offsets
        // are reset and the factor becomes 1. After that, only the translation below is left in
        // the matrix.
        if (target < 1.0f) {
            scale = 1.0f;
            this.scale = 1.0f;
            this.offsetX = 0.0f;
            this.offsetY = 0.0f;
            this.transform.reset();
        } else if (target > 3.0f) {
            // For example, at a zoom of 2.5 a factor of 1.5 would give 3.75, so the factor is cut
            // to 3 / 2.5 = 1.2 and the zoom ends at exactly 3.
            scale = 3.0f / this.scale;
        }
        this.scale *= scale;
        this.transform.postScale(scale, scale, this.offsetX, this.offsetY);
        this.transform.postTranslate(-translateX, -translateY);
        this.invalidate();
    }

    public final boolean getHighlightErrors() {
        return this.highlightErrors;
    }

    public final boolean getHighlightFinishedLines() {
        return this.highlightFinishedLines;
    }

    public final boolean getShowTreeTentConnections() {
        return this.showTreeTentConnections;
    }

    public final TentsViewModel getTentsViewModel() {
        return this.tentsViewModel;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final GridGeometry geometry = this.geometry;
        // Nothing is drawn until the geometry is laid out, a view model is set and its board has
        // at least one cell.
        if (!geometry.isLaidOut) {
            return;
        }
        final TentsViewModel tentsViewModel = this.tentsViewModel;
        if (tentsViewModel == null) {
            return;
        }
        final EditHistory state = tentsViewModel.currentState;
        int totalCells;
        if (state != null) {
            totalCells = state.solver.cellCount;
        }
        else {
            totalCells = 0;
        }
        if (totalCells <= 0) {
            return;
        }
        // Between save and restore everything is drawn in content coordinates, so clue labels,
        // cells, lines and icons all pan and zoom together.
        canvas.save();
        final Matrix transform = this.transform;
        canvas.concat(transform);
        // Check mode shows errors even when highlightErrors is off, and it alone turns on the
        // outlines and markers drawn below.
        final boolean showErrors = this.highlightErrors || tentsViewModel.isChecking;
        final boolean checking = tentsViewModel.isChecking;
        Rect rect;
        // Without a cached rectangle the grid area starts after the margin plus one label strip.
        // For example, marginLeft 10 and labelSize 40 give a left edge of 50.
        if (geometry.gridRect == null) {
            final int left = geometry.marginLeft;
            final int labelSize = geometry.labelSize;
            final int gridLeft = left + labelSize;
            final int gridTop = geometry.marginTop + labelSize;
            rect = new Rect(gridLeft, gridTop, geometry.gridWidth + gridLeft, geometry.gridHeight + gridTop);
        }
        else {
            rect = geometry.gridRect;
        }
        canvas.drawRect(rect, this.backgroundPaint);
        int rowCount;
        if (tentsViewModel.currentState != null) {
            rowCount = tentsViewModel.currentState.solver.rowCount;
        }
        else {
            rowCount = 0;
        }
        for (int row = 0; row < rowCount; ++row) {
            final EditHistory rowState = tentsViewModel.currentState;
            CellGroup group;
            if (rowState != null) {
                group = rowState.solver.rows[row];
            }
            else {
                group = null;
            }
            // A negative shadedCount means the row has no clue, so no label is drawn for it.
            if (group != null && group.shadedCount > -1) {
                final Rect[] rowRects = geometry.rowLabelRects;
                Rect labelRect;
                // A cached label rectangle is used when there is one; otherwise the geometry
                // computes it.
                if (rowRects == null || (labelRect = rowRects[row]) == null) {
                    labelRect = geometry.rowLabelRect(row);
                }
                final Context context = this.getContext();
                // Row badges are narrowed by 3 dp on the left and right, and column badges by 3 dp
                // at the top and bottom, so the badges stay apart from their neighbours.
                final float inset = Dimensions.dpToPx(context, 3.0f);
                final RectF rectF = new RectF(labelRect.left + inset, labelRect.top, labelRect.right - inset, labelRect.bottom);
                final String value = String.valueOf(group.shadedCount);
                // Fill follows group.complete when errors are shown, the outline follows
                // group.valid only in check mode, and group.shadeOk selects the finished-number
                // colour.
                final boolean filled = showErrors && group.complete;
                final boolean outlined = checking && group.valid;
                this.drawLabel(canvas, labelRect, rectF, value, group.shadeOk, filled, outlined);
            }
        }
        int columnCount;
        if (tentsViewModel.currentState != null) {
            columnCount = tentsViewModel.currentState.solver.columnCount;
        }
        else {
            columnCount = 0;
        }
        for (int column = 0; column < columnCount; ++column) {
            final EditHistory columnState = tentsViewModel.currentState;
            CellGroup group;
            if (columnState != null) {
                group = columnState.solver.columns[column];
            }
            else {
                group = null;
            }
            if (group != null && group.shadedCount > -1) {
                final Rect[] columnRects = geometry.columnLabelRects;
                Rect labelRect;
                if (columnRects == null || (labelRect = columnRects[column]) == null) {
                    labelRect = geometry.columnLabelRect(column);
                }
                final Context context = this.getContext();
                final float inset = Dimensions.dpToPx(context, 3.0f);
                final RectF rectF = new RectF(labelRect.left, labelRect.top + inset, labelRect.right, labelRect.bottom - inset);
                final String value = String.valueOf(group.shadedCount);
                final boolean filled = showErrors && group.complete;
                final boolean outlined = checking && group.valid;
                this.drawLabel(canvas, labelRect, rectF, value, group.shadeOk, filled, outlined);
            }
        }
        int cellCount;
        if (tentsViewModel.currentState != null) {
            cellCount = tentsViewModel.currentState.solver.cellCount;
        }
        else {
            cellCount = 0;
        }
        // First pass: cell backgrounds only. Icons and overlays are drawn in a later pass so that
        // the connection lines can go between the two.
        for (int index = 0; index < cellCount; ++index) {
            final EditHistory cellState = tentsViewModel.currentState;
            Cell cell = null;
            if (cellState != null) {
                cell = cellState.solver.cells[index];
            }
            if (cell != null) {
                final Rect cellRect = geometry.cellRect(index);
                switch (cell.value) {
                    case 0: {
                        boolean solved;
                        if (tentsViewModel.currentState != null) {
                            solved = tentsViewModel.currentState.solver.isSolved();
                        }
                        else {
                            solved = false;
                        }
                        Paint paint;
                        // Once the board is solved, every empty cell takes the blocked colour;
                        // otherwise cells in the current multi-selection take the selected colour.
                        if (solved) {
                            paint = this.blockedPaint;
                        }
                        else if (this.selectedIndices.contains(index)) {
                            paint = this.selectedPaint;
                        }
                        else {
                            paint = this.emptyPaint;
                        }
                        canvas.drawRect(cellRect, paint);
                        break;
                    }
                    // Values 1, 2 and 3 all get the blocked background; values 1 and 2 get their
                    // icon in the last pass.
                    case 1:
                    case 2:
                    case 3: {
                        canvas.drawRect(cellRect, this.blockedPaint);
                        break;
                    }
                    default: {
                        canvas.drawRect(cellRect, this.emptyPaint);
                        break;
                    }
                }
            }
        }
        // Each entry in solver.deductions is a pair of cell indices, and a line joins the centres
        // of the two cells. A pair is skipped when its second cell is locked.
        if (this.showTreeTentConnections) {
            List connections;
            if (tentsViewModel.currentState != null) {
                connections = tentsViewModel.currentState.solver.deductions;
            }
            else {
                connections = null;
            }
            if (connections != null) {
                for (final Pair pair : (List<Pair>) connections) {
                    final int from = ((Number) pair.getFirst()).intValue();
                    final int to = ((Number) pair.getSecond()).intValue();
                    final EditHistory connectionState = tentsViewModel.currentState;
                    Cell target = null;
                    if (connectionState != null) {
                        target = connectionState.solver.cells[to];
                    }
                    if (target != null && !target.locked) {
                        final float[] start = geometry.cellCenter(from);
                        final float[] end = geometry.cellCenter(to);
                        canvas.drawLine(start[0], start[1], end[0], end[1], this.connectionPaint);
                    }
                }
            }
        }
        int overlayCount;
        if (tentsViewModel.currentState != null) {
            overlayCount = tentsViewModel.currentState.solver.cellCount;
        }
        else {
            overlayCount = 0;
        }
        // Last pass: the error fill for locked cells, check-mode markers, then icons, so the icons
        // are drawn over everything else in the cell.
        for (int index = 0; index < overlayCount; ++index) {
            final EditHistory overlayState = tentsViewModel.currentState;
            Cell cell = null;
            if (overlayState != null) {
                cell = overlayState.solver.cells[index];
            }
            if (cell != null) {
                final int cellIndex = cell.index;
                if (showErrors && cell.locked) {
                    canvas.drawRect(geometry.cellRect(cellIndex), this.errorFillPaint);
                }
                if (checking) {
                    Paint circlePaint = null;
                    // Only one circle is drawn per cell, and flagged wins over highlighted; in the
                    // same way, visited wins over marked for the frame.
                    if (cell.flagged) {
                        circlePaint = this.flagPaint;
                    }
                    else if (cell.highlighted) {
                        circlePaint = this.markPaint;
                    }
                    if (circlePaint != null) {
                        final float radius = geometry.markerRadius;
                        final float[] center = geometry.cellCenter(cellIndex);
                        canvas.drawCircle(center[0], center[1], radius, circlePaint);
                    }
                    Paint framePaint = null;
                    if (cell.visited) {
                        framePaint = this.errorStrokePaint;
                    }
                    else if (cell.marked) {
                        framePaint = this.markedPaint;
                    }
                    if (framePaint != null) {
                        canvas.drawRect(geometry.cellRect(cellIndex), framePaint);
                    }
                }
                // Value 1 gets the tree icon and value 2 the tent icon; value 3 and any other
                // value get no icon here.
                switch (cell.value) {
                    case 1: {
                        final Rect iconRect = geometry.cellRect(index);
                        final Drawable treeIcon = this.treeIcon;
                        if (treeIcon != null) {
                            treeIcon.setBounds(iconRect);
                            treeIcon.draw(canvas);
                        }
                        break;
                    }
                    case 2: {
                        final Rect iconRect = geometry.cellRect(index);
                        final Drawable tentIcon = this.tentIcon;
                        if (tentIcon != null) {
                            tentIcon.setBounds(iconRect);
                            tentIcon.draw(canvas);
                        }
                        break;
                    }
                }
            }
        }
        // Restored before the gesture exclusion below, because exclusion rectangles are given in
        // view coordinates.
        canvas.restore();
        final int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.Q) {
            // keep the system back gesture off the row starts when the grid is close to the left edge
            List exclusionRects = Collections.emptyList();
            if (geometry.isLaidOut) {
                final float left = geometry.marginLeft;
                final Context geometryContext = geometry.context;
                float leftDp;
                // The left margin is converted to dp. For example, 84 px at a density of 2.625 is
                // 32 dp, which is under 48, so exclusion bands are set.
                if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    leftDp = TypedValueCompat.pxToDp(left, geometryContext.getResources().getDisplayMetrics());
                }
                else {
                    leftDp = left / geometryContext.getResources().getDisplayMetrics().density;
                }
                if (leftDp < 48.0f) {
                    final float width = geometry.viewWidth;
                    // Half the band height in pixels is 100 dp divided by columnCount. For
                    // example, 8 columns give 12.5 dp, which is 25 px at density 2, so each band
                    // is 50 px tall.
                    final int halfHeight = Dimensions.dpToPxRounded(geometryContext, 100.0f / geometry.columnCount);
                    final int rows = geometry.columnCount;
                    final ArrayList rects = new ArrayList<>(rows);
                    // The loop runs columnCount times and takes cell columnCount * row, which is
                    // the first cell of that row in a row-major layout. That cell's centre is
                    // mapped through the transform, so the band follows the zoomed position across
                    // the full view width.
                    for (int row = 0; row < rows; ++row) {
                        final float[] point = geometry.cellCenter(geometry.columnCount * row);
                        transform.mapPoints(point);
                        final float centerY = point[1];
                        final float half = halfHeight;
                        final RectF area = new RectF(0.0f, centerY - half, width, centerY + half);
                        final Rect areaRect = new Rect();
                        area.roundOut(areaRect);
                        rects.add(areaRect);
                    }
                    exclusionRects = rects;
                }
            }
            // An empty list, used when the geometry is not laid out or the margin is 48 dp or
            // more, clears any exclusion set by an earlier draw.
            this.setSystemGestureExclusionRects(exclusionRects);
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // Both dimensions must arrive as AT_MOST, and the view then takes the whole offered size.
        if (widthMode != View.MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("Wrong puzzle grid dimension");
        }
        if (heightMode != View.MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("Wrong puzzle grid dimension");
        }
        // The whole offered width and height are used as given, with no aspect ratio imposed.
        this.setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public final void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        int bottomPadding;
        if (this.themePadding != null) {
            // The bottom strip is kept free of the grid. For example, a height of 1200 with a
            // padding of 96 gives the geometry a viewHeight of 1104.
            bottomPadding = this.themePadding;
        }
        else {
            bottomPadding = this.geometry.defaultPadding;
        }
        final GridGeometry geometry = this.geometry;
        geometry.viewWidth = width;
        geometry.viewHeight = height - bottomPadding;
        final TentsViewModel tentsViewModel = this.tentsViewModel;
        // Without a view model the geometry is not configured here; setTentsViewModel does that
        // once a model arrives.
        if (tentsViewModel != null) {
            int rows;
            if (tentsViewModel.currentState != null) {
                rows = tentsViewModel.currentState.solver.rowCount;
            }
            else {
                rows = 0;
            }
            geometry.configure(rows, this.numberPaint);
            // Copied after configure, so the highlight paint uses whatever text size configure
            // left on numberPaint and finished clues match the others in size.
            this.highlightNumberPaint.setTextSize(this.numberPaint.getTextSize());
            this.invalidate();
        }
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        try {
            // The ACTION_UP handling below runs before the detectors see the event, so the
            // listeners get this UP only after the gesture flags have been cleared.
            final int action = motionEvent.getAction();
            final GridGeometry geometry = this.geometry;
            switch (action) {
                // Exactly one of the three branches runs: an ending pinch or drag, a
                // multi-cell selection, or a plain tap.
                case MotionEvent.ACTION_UP: {
                    if (this.isPinching || this.isDragging) {
                        this.pendingRelease = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new ViewTask(5, this), 200L);
                    }
                    else if (this.isMultiSelect) {
                        // The whole selection becomes one Action: each selected cell that is empty
                        // and not fixed changes from 0 to 3, and cells that are already filled or
                        // fixed are left out.
                        if (this.selectedIndices.size() > 0) {
                            final TentsViewModel tentsViewModel = this.tentsViewModel;
                            if (tentsViewModel != null) {
                                final int[] indices = CollectionsKt.toIntArray(this.selectedIndices);
                                final EditHistory history = tentsViewModel.currentState;
                                if (history != null && indices.length != 0) {
                                    final Board board = history.solver;
                                    if (!board.isSolved()) {
                                        final ArrayList<Change> changes = new ArrayList<>();
                                        for (final int index : indices) {
                                            final Cell cell = board.cells[index];
                                            if (!cell.fixedValue && cell.value == 0) {
                                                changes.add(new Change(index, 0, 0, 3, false));
                                            }
                                        }
                                        if (!changes.isEmpty()) {
                                            history.applyAction(new Action(changes), true, false);
                                        }
                                    }
                                }
                                // pushState is called whenever a view model exists, even when the
                                // board was solved or no change was made.
                                tentsViewModel.pushState();
                            }
                        }
                    }
                    else if (!this.ignoreTap) {
                        // cellAt returns null for a point outside every cell, in which case the
                        // tap does nothing.
                        final Number tappedCell = geometry.cellAt(this.toContentPoint(motionEvent.getX(), motionEvent.getY()));
                        if (tappedCell != null) {
                            final int index = tappedCell.intValue();
                            final TentsViewModel tentsViewModel = this.tentsViewModel;
                            if (tentsViewModel != null) {
                                final EditHistory history = tentsViewModel.currentState;
                                if (history != null) {
                                    final Board board = history.solver;
                                    if (!board.isSolved() && !board.cells[index].fixedValue) {
                                        final int value = board.cells[index].value;
                                        // a tap cycles empty -> 3 -> 2 -> empty
                                        int nextValue;
                                        if (value == 0) {
                                            nextValue = 3;
                                        }
                                        else if (value == 2) {
                                            nextValue = 0;
                                        }
                                        else if (value == 3) {
                                            nextValue = 2;
                                        }
                                        else {
                                            // Values other than 0, 2 and 3 reach this throw only
                                            // for cells that are not fixed; the checked Exception
                                            // leaves through the catch below.
                                            throw new Exception("Wrong TentsGrid cell value");
                                        }
                                        // Each tap records a single Change from the old value to
                                        // the next, applied as one Action.
                                        final Change change = new Change(index, 0, value, nextValue, false);
                                        history.applyAction(new Action(CollectionsKt.listOf(change)), true, false);
                                    }
                                }
                                tentsViewModel.pushState();
                            }
                        }
                    }
                    this.isPinching = false;
                    this.isDragging = false;
                    this.isMultiSelect = false;
                    this.ignoreTap = false;
                    this.touchStartedInside = false;
                    this.selectedIndices.clear();
                    this.invalidate();
                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    final float[] contentPoint = this.toContentPoint(motionEvent.getX(), motionEvent.getY());
                    final int margin = geometry.touchMargin;
                    boolean touchedOutside;
                    if (geometry.isLaidOut) {
                        // The point is taken relative to the grid origin. For example, with
                        // touchMargin 20 and gridWidth 400, x from -20 up to 419 counts as inside.
                        final int x = MathKt.roundToInt(contentPoint[0] - geometry.originX);
                        final int y = MathKt.roundToInt(contentPoint[1] - geometry.originY);
                        touchedOutside = (x < -margin || x >= geometry.gridWidth + margin || y < -margin || y >= geometry.gridHeight + margin);
                    }
                    else {
                        touchedOutside = true;
                    }
                    this.touchStartedInside = !touchedOutside;
                    break;
                }
            }
            this.scaleDetector.onTouchEvent(motionEvent);
            // The gesture detector gets no events while a pinch is in progress, so a scale gesture
            // is never also read as a tap or scroll.
            if (!this.scaleDetector.isInProgress()) {
                this.gestureDetector.onTouchEvent(motionEvent);
            }
            // Returning true keeps this view receiving the rest of the touch stream after
            // ACTION_DOWN.
            return true;
        }
        catch (final Throwable thrown) {
            // This lets the checked Exception thrown for an unknown cell value pass through
            // onTouchEvent unchanged, even though onTouchEvent declares no checked exceptions.
            throw TentsGridView.<RuntimeException>sneakyThrow(thrown);
        }
    }

    public final void setHighlightErrors(final boolean highlightErrors) {
        this.highlightErrors = highlightErrors;
    }

    public final void setHighlightFinishedLines(final boolean highlightFinishedLines) {
        this.highlightFinishedLines = highlightFinishedLines;
    }

    public final void setShowTreeTentConnections(final boolean showTreeTentConnections) {
        this.showTreeTentConnections = showTreeTentConnections;
    }

    /**
     * Setting a model configures the geometry for its row count just as onSizeChanged does;
     * passing null only clears the field and leaves the geometry as it is.
     */
    public final void setTentsViewModel(final TentsViewModel tentsViewModel) {
        this.tentsViewModel = tentsViewModel;
        if (tentsViewModel != null) {
            int rows;
            if (tentsViewModel.currentState != null) {
                rows = tentsViewModel.currentState.solver.rowCount;
            }
            else {
                rows = 0;
            }
            this.geometry.configure(rows, this.numberPaint);
            this.highlightNumberPaint.setTextSize(this.numberPaint.getTextSize());
            this.invalidate();
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers put throw in front of the call.
        throw (T) thrown;
    }
}
