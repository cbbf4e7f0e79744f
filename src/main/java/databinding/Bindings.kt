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

/** The about fragment: the web, e-mail, copyright, privacy policy, icon, rate and title-and-version views. */
class AboutBinding(
    val root: ConstraintLayout, val aboutWeb: Button, val aboutEmail: Button, val aboutCopyright: TextView,
    val aboutPrivacy: MaterialButton, val aboutIcon: ImageView, val aboutRate: MaterialButton, val aboutTitle: TextView,
)

/** The puzzle screen. */
class ActivityTentsBinding(
    @JvmField val root: CoordinatorLayout, @JvmField val bottomAppBar: BottomAppBar, @JvmField val puzzleChronometer: Chronometer,
    @JvmField val container: FrameLayout, @JvmField val resumeBtn: ExtendedFloatingActionButton, @JvmField val statusText: TextView,
    @JvmField val toolbar: MaterialToolbar,
)
