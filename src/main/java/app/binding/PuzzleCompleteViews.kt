/*
 * Plain holders, null until something assigns the views.
 */
package app.binding

import android.view.View

/** The completion dialog: the row of buttons, Done and Next. */
class PuzzleCompleteViews {
    var layout: View? = null
    var doneButton: View? = null
    var nextButton: View? = null
}
