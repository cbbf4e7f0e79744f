/*
 * Shows the puzzle-complete dialog: a random title, the level name with a one-based puzzle number,
 * and the solve time, all read from fragment arguments in onAttach. onCreateView inflates the
 * layout, checks every required child view and keeps the button row and both buttons in a
 * PuzzleCompleteViews holder. onViewCreated uses that holder to wire the clicks, and onDestroyView
 * clears it. The host activity must implement NextPuzzleListener, which the next button calls. On
 * dismiss, the activity's resume button is shown when its view model has a next puzzle index.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.binding.PuzzleCompleteViews
import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel
import androidx.viewbinding.ViewBindings
import util.TimeFormat
import com.cybetro.grid_puzzle.tents.R
import com.cybetro.grid_puzzle.tents.ui.puzzle.TentsActivity

class PuzzleCompleteDialog : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, and onViewCreated dereferences it with
     * !!, so the clicks must be wired inside that window.
     */
    var binding: PuzzleCompleteViews? = null
    /**
     * These start at level 0, index 0, zero time and next disabled, and keep those values when no
     * arguments bundle is set.
     */
    var difficulty = 0
    var puzzleIndex = 0
    var puzzleTime = 0L
    var nextEnabled = false


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time, so the later cast in the next button's click handler cannot meet a
        // host that lacks the listener.
        context as? NextPuzzleListener ?: throw IllegalArgumentException("Activity must implement NextPuzzleListener interface.")
        // Bundle getters return 0 or false for missing keys, and a null bundle leaves the field
        // defaults unchanged.
        arguments?.apply {
            difficulty = getInt("difficulty_level")
            puzzleIndex = getInt("puzzle_index")
            puzzleTime = getLong("puzzle_time")
            nextEnabled = getBoolean("puzzle_next_enabled")
        }
        // Called here, before the dialog exists, so the style is in place when the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PuzzleCompleteDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_puzzle_complete, container, false)
        // Every required child view is looked up; the id of the first missing one is reported
        var missingId = R.id.puzzle_complete_buttons
        val layout = ViewBindings.findChildViewById<View>(view, R.id.puzzle_complete_buttons) as LinearLayout?
        if (layout != null) {
            missingId = R.id.puzzle_complete_done
            val doneButton = ViewBindings.findChildViewById<View>(view, R.id.puzzle_complete_done) as Button?
            if (doneButton != null) {
                missingId = R.id.puzzle_complete_image
                if (ViewBindings.findChildViewById<View>(view, R.id.puzzle_complete_image) as ImageView? != null) {
                    missingId = R.id.puzzle_complete_message
                    if (ViewBindings.findChildViewById<View>(view, R.id.puzzle_complete_message) as TextView? != null) {
                        missingId = R.id.puzzle_complete_next
                        val nextButton = ViewBindings.findChildViewById<View>(view, R.id.puzzle_complete_next) as Button?
                        if (nextButton != null) {
                            missingId = R.id.current_puzzle_name
                            if (ViewBindings.findChildViewById<View>(view, R.id.current_puzzle_name) as TextView? != null) {
                                missingId = R.id.puzzle_complete_time
                                if (ViewBindings.findChildViewById<View>(view, R.id.puzzle_complete_time) as TextView? != null) {
                                    // The layout root must be a ConstraintLayout or this cast
                                    // throws. Only the button row and the two buttons are kept,
                                    // and the text views are found again by id in onViewCreated.
                                    val root = view as ConstraintLayout
                                    val views = PuzzleCompleteViews()
                                    views.layout = layout
                                    views.doneButton = doneButton
                                    views.nextButton = nextButton
                                    binding = views
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the first id that was not
        // found, so the message names exactly one view.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the holder means no views are kept alive after the view hierarchy is destroyed.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A null activity fails the is-check, so nothing happens after the fragment is detached.
        activity.let {
            if (it is NextPuzzleListener) {
                // Any host that implements the listener is assumed here to be a TentsActivity.
                val tentsActivity = it as TentsActivity
                // The resume button comes back only when the view model knows of a next puzzle;
                // with no index it stays as it was.
                if (tentsActivity.puzzleViewModel.nextPuzzleIndex != null) {
                    tentsActivity.binding.resumeBtn.show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The window exists by this point, and its background drawable is set again on every
        // resume.
        dialog?.let { it.window?.setBackgroundDrawableResource(R.drawable.dialog_background) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // difficulty indexes DifficultyLevel.levels directly, so an index outside the list throws.
        val difficultyLevel = DifficultyLevel.levels[difficulty]
        // The stored index is zero-based. For example, puzzleIndex 2 is shown as #3, giving
        // "<level name> #3 <complete text>".
        val puzzleNumber = "${puzzleIndex + 1}"
        // A title is drawn at random each time the view is created, so a recreated dialog may show
        // a different title.
        val titleMessage = getString(LEVEL_TITLE_IDS.random())
        val levelName = getString(difficultyLevel.nameRes)
        val completeText = getString(R.string.transient_puzzle_complete)
        val completeMessage = "$levelName #$puzzleNumber $completeText"
        view.findViewById<TextView>(R.id.puzzle_complete_message).text = titleMessage
        view.findViewById<TextView>(R.id.current_puzzle_name).text = completeMessage
        view.findViewById<TextView>(R.id.puzzle_complete_time).text = TimeFormat.formatTime(puzzleTime)
        (binding!!.doneButton as Button).setOnClickListener { dismiss() }
        // With next disabled, the button is removed from the layout rather than hidden. When
        // enabled, its click opens the next puzzle, which also dismisses this dialog.
        if (nextEnabled) {
            (binding!!.nextButton as Button).setOnClickListener {
                (activity as NextPuzzleListener).goToNextPuzzle()
            }
        } else {
            (binding!!.layout as ViewGroup).removeView(binding!!.nextButton as Button)
        }
    }


    companion object {
        /**
         * Fourteen title strings, and onViewCreated picks one of them at random.
         */
        val LEVEL_TITLE_IDS = intArrayOf(R.string.level_1_title, R.string.level_2_title, R.string.level_3_title,
            R.string.level_4_title, R.string.level_5_title, R.string.level_6_title, R.string.level_7_title,
            R.string.level_8_title, R.string.level_9_title, R.string.level_10_title, R.string.level_11_title,
            R.string.level_12_title, R.string.level_13_title, R.string.level_14_title
        )
    }
}
