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
 * The level-select layout: the logo, the progress indicator, the continue, share and shop buttons, the new-game and
 * progress buttons from MILD to SUPER_FIENDISH, the recent list's title and the recent list.
 */
class LevelSelectBinding(
    @JvmField val root: ConstraintLayout, @JvmField val levelSelectLogo: View, @JvmField val levelSelectProgress: View,
    @JvmField val levelSelectContinue: View, @JvmField val levelSelectShare: View, @JvmField val levelSelectShop: View,
    @JvmField val newGameMild: View, @JvmField val newGameDifficult: View, @JvmField val newGameFiendish: View,
    @JvmField val newGameSuperFiendish: View, @JvmField val progressMild: View, @JvmField val progressDifficult: View,
    @JvmField val progressFiendish: View, @JvmField val progressSuperFiendish: View, @JvmField val recentTitle: View,
    @JvmField val recentList: View,
)

/** The level screen: the shop button, the list's container, the continue button and the toolbar. */
class ActivityLevelBinding(
    @JvmField val root: CoordinatorLayout, @JvmField val button: View, @JvmField val container: View,
    @JvmField val fab: View, @JvmField val toolbar: View,
)

/** The pause screen: the resume button, the puzzle name, the app title and the time. */
class PauseBinding(@JvmField val root: ConstraintLayout, @JvmField val pauseResume: View, @JvmField val pausePuzzleName: View, @JvmField val pauseAppTitle: View, @JvmField val pauseTime: View)
