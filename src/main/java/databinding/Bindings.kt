package databinding

import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

// The views of the app's layouts that the screens look up, as their bindings hold them.

/** The about screen: the fragment's container and the toolbar. */
class ActivityAboutBinding(@JvmField val root: CoordinatorLayout, @JvmField val container: FrameLayout, @JvmField val toolbar: MaterialToolbar)

/**
 * The about fragment: about2 web, about3 e-mail, about1 copyright, about8 privacy policy, about9
 * icon, about10 rate, about4 title and version.
 */
class AboutBinding(
    val root: ConstraintLayout, val about2: Button, val about3: Button, val about1: TextView,
    val about8: MaterialButton, val about9: ImageView, val about10: MaterialButton, val about4: TextView,
)

/** The puzzle screen. */
class ActivityTentsBinding(
    @JvmField val root: CoordinatorLayout, @JvmField val bottomAppBar: BottomAppBar, @JvmField val puzzleChronometer: Chronometer,
    @JvmField val container: FrameLayout, @JvmField val resumeBtn: ExtendedFloatingActionButton, @JvmField val statusText: TextView,
    @JvmField val toolbar: MaterialToolbar,
)
