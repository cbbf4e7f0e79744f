/*
 * Shows the open puzzle's grid inside the puzzle screen: the view model is shared with the
 * activity, its state changes trigger redraws, and refreshUi copies two board settings from the
 * default preferences into the grid view. The binding exists only between onCreateView and
 * onDestroyView, so every use goes through a null check.
 */
package app.tents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import app.puzzle.BasePuzzleFragment
import app.puzzle.LambdaObserver
import app.puzzle.ViewUpdateLambda
import app.telemetry.PuzzleBinding
import com.cybetro.grid_puzzle.tents.R
import com.google.android.material.snackbar.Snackbar
import androidx.preference.PreferenceManager

/** The puzzle screen's board: the grid of the open puzzle, drawn with the board settings. */
class PuzzleFragment : BasePuzzleFragment() {
    @JvmField
    var binding: PuzzleBinding? = null

    /** The check's or hint's message while it shows. */
    @JvmField
    var snackbar: Snackbar? = null

    /**
     * activityViewModels gives this fragment the same TentsViewModel instance as its activity and
     * any sibling fragment.
     */
    private val viewModelDelegate = activityViewModels<TentsViewModel>()

    override fun getViewModel(): TentsViewModel = viewModelDelegate.value

    fun getTentsViewModel() = getViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_puzzle, container, false) as FrameLayout
        binding = PuzzleBinding(root, root.findViewById(R.id.puzzleView))
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to release the views.
        binding = null
    }

    /** Besides the menu, a loaded puzzle goes to the grid, and every change redraws it. */
    override fun observeState() {
        super.observeState()
        getViewModel().messageData.observe(viewLifecycleOwner, LambdaObserver(1, ViewUpdateLambda(1, this)))
        getViewModel().stateData.observe(viewLifecycleOwner) { binding?.gridView?.invalidate() }
    }

    override fun refreshUi() {
        // Before the view exists or after it is destroyed there is nothing to refresh.
        val gridView = binding?.gridView ?: return
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Both options default to true when the player never changed them.
        gridView.setHighlightFinishedLines(prefs.getBoolean("highlight_finished_lines", true))
        gridView.setShowTreeTentConnections(prefs.getBoolean("show_tree_tent_connections", true))
        gridView.invalidate()
    }
}
