package viewbindings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** The intro: its close button and the row of page dots. */
class IntroBinding(val root: ConstraintLayout, val button: View, val dotContainer: View)
