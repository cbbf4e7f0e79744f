/*
 * Each frame's animated value, which must be an Int from an integer animator, becomes the error
 * fill's alpha; invalidating makes the view redraw with it.
 */
package animation

import android.animation.ValueAnimator
import com.cybetro.grid_puzzle.tents.ui.puzzle.view.TentsGridView

/** Fades the grid's error fill in (kind 1): the animator's 0 to 100 becomes its alpha. */
class GridAnimationListener(private val kind: Int, private val view: TentsGridView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.errorFillPaint.alpha = animation.animatedValue as Int
        view.invalidate()
    }
}
