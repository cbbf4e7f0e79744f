/*
 * Feeds pinches to the grid's zoomAt, which panning also calls with factor 1; here the fingers'
 * focus is stored first and the pan distances are zero.
 */
package grid

import android.view.ScaleGestureDetector
import com.cybetro.grid_puzzle.tents.ui.puzzle.view.TentsGridView

/** Pinch to zoom the grid about the fingers' focus. */
class GridScaleListener(private val view: TentsGridView) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        view.isPinching = true
        view.offsetX = detector.focusX
        view.offsetY = detector.focusY
        view.zoomAt(detector.scaleFactor, 0f, 0f)
        return true
    }
}
