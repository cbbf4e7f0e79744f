/*
 * Turns each scroll into either cell selection or panning, using flags kept on the view. The first
 * scroll of a touch decides: once isMultiSelect is set, later scrolls keep selecting, and once
 * isDragging is set, they keep panning.
 */
package grid

import android.view.GestureDetector
import android.view.MotionEvent
import com.cybetro.grid_puzzle.tents.ui.puzzle.view.TentsGridView

/**
 * The grid's drags: one that starts on the unzoomed grid selects the cells it passes (they turn to
 * grass on release); any other drag pans the zoomed grid.
 */
class GridGestureListener(private val view: TentsGridView) : GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean {
        // A press right after a pinch or pan is not taken as a tap.
        if (view.pendingRelease) view.ignoreTap = true
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (view.touchStartedInside && view.scale == 1f && !view.isDragging) {
            view.isMultiSelect = true
            // cellAt gives null off the grid, so points outside the cells add nothing.
            view.geometry.cellAt(view.toContentPoint(e2.x, e2.y))?.let { view.selectedIndices.add(it) }
            view.invalidate()
        } else if (!view.isMultiSelect) {
            view.isDragging = true
            view.zoomAt(1f, distanceX, distanceY)
        }
        return true
    }
}
