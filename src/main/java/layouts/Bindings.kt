package layouts

import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.MaterialToolbar

// The views of the app's layouts that the screens look up, as their bindings hold them.

/** activity_main: the toolbar and the fragment's container. */
class MainBinding(@JvmField val root: CoordinatorLayout, @JvmField val toolbar: MaterialToolbar, @JvmField val fragmentContainer: FrameLayout)

/**
 * The level-select layout: a logo, b progress indicator, c continue button, d share, e shop,
 * f-i the new-game buttons and j-m the progress buttons from MILD to SUPER_FIENDISH, n the recent
 * list's title and o the recent list.
 */
class LevelSelectBinding(
    @JvmField val root: ConstraintLayout, @JvmField val a: View, @JvmField val b: View, @JvmField val c: View,
    @JvmField val d: View, @JvmField val e: View, @JvmField val f: View, @JvmField val g: View, @JvmField val h: View,
    @JvmField val i: View, @JvmField val j: View, @JvmField val k: View, @JvmField val l: View, @JvmField val m: View,
    @JvmField val n: View, @JvmField val o: View,
)

/** The level screen: the shop button, the list's container, the continue button and the toolbar. */
class ActivityLevelBinding(
    @JvmField val root: CoordinatorLayout, @JvmField val button: View, @JvmField val container: View,
    @JvmField val fab: View, @JvmField val toolbar: View,
)

/** The pause screen: b resume button, c puzzle name, d app title, e time. */
class PauseBinding(@JvmField val root: ConstraintLayout, @JvmField val b: View, @JvmField val c: View, @JvmField val d: View, @JvmField val e: View)
