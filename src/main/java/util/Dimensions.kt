/*
 * Scales dp by the display density from the context's resources; at density 3, 10 dp gives 30 px,
 * and the rounded form returns an Int.
 */
package util

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt

/** Density-independent pixels to pixels. */
object Dimensions {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    @JvmStatic
    fun dpToPxRounded(context: Context, dp: Float) = dpToPx(context, dp).roundToInt()
}
