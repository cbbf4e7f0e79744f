/*
 * Lists one level's puzzles from the LevelActivity's view model and runs the multi-select that
 * resets them. Long presses in PuzzleListAdapter call toggle; the first selected id starts a
 * support action mode and an empty selection finishes it. The reset item stores a ResetCallback in
 * the view model and opens the confirmation dialog, whose confirm resets the puzzles and finishes
 * the mode; onDestroyActionMode then empties the selection.
 */
package app.levels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ResetCallback
import app.dialogs.ConfirmResetPuzzlesDialog
import app.purchase.TaskLambda
import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity
import com.cybetro.grid_puzzle.tents.R
import com.cybetro.grid_puzzle.tents.TentsApp
import androidx.preference.PreferenceManager

/** The list in LevelActivity: the level's puzzles with their progress; a long press selects puzzles to reset. */
class LevelListFragment : Fragment() {
    /**
     * Set in onCreateView and nulled in onDestroyView, so the binding!! uses below need a live
     * view.
     */
    var binding: LevelListBinding? = null
    lateinit var adapter: PuzzleListAdapter

    /** The ids (puzzle indices) of the selected rows. */
    val selection = LinkedHashSet<Long>()
    var actionMode: ActionMode? = null

    /**
     * Resolved on every access, so it throws when the fragment is detached or its activity is not
     * a LevelActivity.
     */
    val viewModel get() = (requireActivity() as LevelActivity).viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = inflater.inflate(R.layout.fragment_level_list, container, false) as RecyclerView
        binding = LevelListBinding(list)
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = PuzzleListAdapter(this)
        binding!!.levelList.layoutManager = LinearLayoutManager(context)
        binding!!.levelList.adapter = adapter
        // Each list value goes to a new TaskLambda of kind 4; observing with viewLifecycleOwner
        // stops delivery once the view is destroyed.
        viewModel.puzzles.observe(viewLifecycleOwner) { TaskLambda(this, 4, requireActivity().application).invoke(it) }
    }

    /** show_time is read again on every resume, as on the main screen; the rows refresh only when it changed. */
    override fun onResume() {
        super.onResume()
        val context = requireContext()
        val showDuration = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_time", true)
        if (showDuration != adapter.showDuration) {
            adapter.showDuration = showDuration
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Stores the first visible row under the level's ordinal; an empty list reports -1, which is
     * saved as 0.
     */
    override fun onPause() {
        super.onPause()
        // The list's position is kept for this level while the app runs.
        val position = (binding!!.levelList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        (requireActivity().application as TentsApp).categoryPositions[viewModel.generatedLevel.ordinal] = maxOf(position, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any binding!! use after this throws until onCreateView builds a new view.
        binding = null
    }

    /** Adds a row to the selection or takes it out; the contextual bar shows while any is selected. */
    fun toggle(id: Long) {
        // remove reports whether the id was there, so one call flips it: toggling 5 twice leaves
        // the set as it was.
        if (!selection.remove(id)) selection.add(id)
        adapter.notifyDataSetChanged()
        if (selection.isEmpty()) {
            // Finishing calls onDestroyActionMode, which empties the set and clears actionMode.
            actionMode?.finish()
        } else if (actionMode == null) {
            // startSupportActionMode may return null; actionMode then stays null and the next
            // toggle tries again.
            actionMode = (requireActivity() as AppCompatActivity).startSupportActionMode(actionModeCallback)
        }
    }

    fun clearSelection() {
        selection.clear()
        actionMode = null
        adapter.notifyDataSetChanged()
    }

    /** The contextual bar of a selection: its reset item asks before the selected puzzles are reset. */
    val actionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.menu_level_selection, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return when (item.itemId) {
                R.id.reset_puzzles_action -> {
                    run {
                        val host = activity
                        if (host is LevelHost) {
                            // Row ids are puzzle indices, so narrowing them gives the indices to
                            // reset, in the order they were selected.
                            val puzzleIndices = selection
                                .map { it.toInt() }
                                .toIntArray()
                            val callback = ResetCallback(2, this@LevelListFragment)

                            val levelActivity = host as LevelActivity
                            // The dialog reads the callback from the view model when confirmed
                            // rather than receiving it, so it must be stored first.
                            levelActivity.viewModel.resetCallback = callback
                            val arguments = Bundle()
                            // The key must match the one ConfirmResetPuzzlesDialog requires.
                            arguments.putIntArray("ExtraPuzzleIndices", puzzleIndices)
                            val dialog = ConfirmResetPuzzlesDialog()
                            dialog.arguments = arguments
                            // The reset callback is set even when the activity is going away; only
                            // showing the dialog is skipped.
                            if (!levelActivity.isFinishing && !levelActivity.isDestroyed) {
                                dialog.show(levelActivity.supportFragmentManager, "ConfirmResetPuzzlesDialog")
                            }
                        }
                    }
                    // The item counts as handled even when the activity is not a LevelHost.
                    true
                }

                else -> false
            }
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            run {
                val host = activity
                if (host is LevelHost) {
                    (host as LevelActivity).onSelectionFinished()
                }
                // Runs whatever the host is, so closing the bar by any route empties the
                // selection.
                clearSelection()
            }
        }
    }
}

class LevelListBinding(@JvmField val levelList: RecyclerView)
