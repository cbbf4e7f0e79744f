/*
 * Handles two kinds of clicks on the level-select screen, chosen by the constructor that built the
 * listener: sharing the app's store link, or opening a given puzzle. Each constructor fixes type
 * and fills target and payload with values whose classes depend on that type. onClick then casts
 * them back to match.
 */
package app.levelselect

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.cybetro.grid_puzzle.shared.ui.main.MainActivity
import com.cybetro.grid_puzzle.tents.TentsApp
import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel

class MenuClickListener : View.OnClickListener {
    private val host: LevelSelectFragment
    private val type: Int
    /**
     * Holds the TentsApp for SHARE or the DifficultyLevel for OPEN_PUZZLE; payload holds the
     * activity or the puzzle index.
     */
    private val target: Any?
    private val payload: Any?

    constructor(app: TentsApp, activity: FragmentActivity, host: LevelSelectFragment) {
        this.type = SHARE
        this.host = host
        this.target = app
        this.payload = activity
    }

    /**
     * level and index may be null here, but onClick casts them to non-null types, so a click with
     * either one null throws.
     */
    constructor(host: LevelSelectFragment, level: DifficultyLevel?, index: Int?) {
        this.type = OPEN_PUZZLE
        this.host = host
        this.target = level
        this.payload = index
    }

    override fun onClick(view: View) {
        when (type) {
            SHARE -> {
                val app = target as TentsApp
                val activity = payload as FragmentActivity
                val name = TentsApp.getAppTitle(activity)
                val appPackageName = app.getPackageName()
                // The link is built from the running package name, so it points to the store page
                // of the installed package.
                val appLink = "https://play.google.com/store/apps/details?id=$appPackageName"
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, appLink)
                    putExtra(Intent.EXTRA_SUBJECT, "$name - by sampledev")
                    // Inside apply, type refers to the Intent's MIME type, not this listener's
                    // type field.
                    type = "text/plain"
                }
                // A null title leaves the chooser with the system's default title.
                val chooser = Intent.createChooser(shareIntent, null)
                host.startActivity(chooser)
            }

            OPEN_PUZZLE -> {
                val hostActivity = host.getActivity()
                // The click is ignored when the fragment is detached or its activity lacks
                // MainFragmentListener; the cast below also requires a MainActivity.
                if (hostActivity != null && hostActivity is MainFragmentListener) {
                    val activity = hostActivity as MainActivity
                    val level = target as DifficultyLevel
                    val index = payload as Int
                    val app = activity.application as TentsApp
                    val intent = TentsApp.createPuzzleIntent(activity, level, index)
                    activity.startActivity(intent)
                }
            }
        }
    }

    companion object {
        private const val SHARE = 0
        private const val OPEN_PUZZLE = 1
    }
}
