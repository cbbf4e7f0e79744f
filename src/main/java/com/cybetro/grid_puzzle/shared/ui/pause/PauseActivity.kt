/*
 * Shows the pause screen over a puzzle. The layout is inflated and each required view is looked up
 * in a fixed order. Only when all of them are found is the binding built and set as content;
 * otherwise a NullPointerException names the first missing view. The app title is filled in once
 * the views are found. The puzzle label and elapsed time come from the starting intent's extras
 * and are set only when those extras are present, and the time also depends on two preferences.
 */
package com.cybetro.grid_puzzle.shared.ui.pause

import app.ui.actions.ActionClickListener
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel
import app.ui.ThemedActivity
import com.cybetro.grid_puzzle.tents.TentsApp
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import androidx.viewbinding.ViewBindings
import android.view.View
import layouts.PauseBinding
import androidx.preference.PreferenceManager
import util.TimeFormat
import com.cybetro.grid_puzzle.tents.R

class PauseActivity : ThemedActivity() {
    lateinit var binding: PauseBinding
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_pause, null, false)
        // Look up every view of the layout; id holds the one being looked up
        var id = R.id.pause_image
        // The checks nest so that a missing view drops out of every branch with id still holding
        // its resource, which the throw at the end reports. The image, picture and label views are
        // only checked, not kept in the binding.
        if (ViewBindings.findChildViewById<View>(view, id) as ImageView? != null) {
            id = R.id.pause_resume
            val resumeBtn = ViewBindings.findChildViewById<View>(view, id) as ExtendedFloatingActionButton?
            if (resumeBtn != null) {
                id = R.id.pause_picture
                if (ViewBindings.findChildViewById<View>(view, id) as ImageView? != null) {
                    id = R.id.pause_puzzle_name
                    val puzzleName = ViewBindings.findChildViewById<View>(view, id) as TextView?
                    if (puzzleName != null) {
                        id = R.id.pause_app_title
                        val appTitle = ViewBindings.findChildViewById<View>(view, id) as TextView?
                        if (appTitle != null) {
                            id = R.id.pause_time
                            val puzzleTime = ViewBindings.findChildViewById<View>(view, id) as TextView?
                            if (puzzleTime != null) {
                                id = R.id.pause_label
                                if (ViewBindings.findChildViewById<View>(view, id) as TextView? != null) {
                                    // The layout root must be a ConstraintLayout; the cast throws
                                    // otherwise.
                                    val root = view as ConstraintLayout
                                    binding = PauseBinding(root, resumeBtn, puzzleName, appTitle, puzzleTime)
                                    setContentView(root)

                                    val app = application as TentsApp
                                    val appName = TentsApp.getAppTitle(this)
                                    (binding.pauseAppTitle as TextView).text = appName
                                    val params = intent
                                    // -1 is the value getIntExtra and getLongExtra return here
                                    // when an extra is absent, so it marks missing data.
                                    val defaultNum = -1
                                    val difficulty = params.getIntExtra("difficulty_level", defaultNum)
                                    val puzzle = params.getIntExtra("puzzle_index", defaultNum)
                                    // Both extras must be non-negative; if either is missing, the
                                    // puzzle name view keeps the text the layout gives it.
                                    if (difficulty > defaultNum && puzzle > defaultNum) {
                                        val levels = DifficultyLevel.levels
                                        val level = levels.get(difficulty)
                                        val levelName = resources.getText(level.nameRes).toString()
                                        // The index is zero-based: puzzle_index 0 gives a label of
                                        // the level name followed by #1.
                                        val puzzleNumber = "#" + (puzzle + 1)
                                        val text = "$levelName $puzzleNumber"
                                        (binding.pausePuzzleName as TextView).text = text
                                    }
                                    val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
                                    // Both preferences default to true, so the time shows unless
                                    // one of them was turned off.
                                    val showTime = sharedPrefs.getBoolean("show_time", true)
                                    val showPuzzleTimer = sharedPrefs.getBoolean("show_puzzle_timer", true)
                                    if (showTime && showPuzzleTimer) {
                                        val time = params.getLongExtra("puzzle_time", defaultNum.toLong())
                                        // A time of 0 passes this test and is formatted; only an
                                        // absent extra, which reads as -1, leaves the time view
                                        // unchanged.
                                        if (time > defaultNum.toLong()) {
                                            val timeString = TimeFormat.formatTime(time)
                                            (binding.pauseTime as TextView).text = timeString
                                        }
                                    }

                                    (binding.pauseResume as ExtendedFloatingActionButton).setOnClickListener(ActionClickListener(0, this))
                                    // Returning here skips the throw below, which is reached only
                                    // when a lookup failed.
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id of the first missing view into its resource name
        // for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
