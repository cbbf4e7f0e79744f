/*
 * Shows the level-select screen: a new-game button and a progress button for each difficulty, plus
 * a recent-puzzles list. onCreateView builds the binding by hand from required child views.
 * onViewCreated wires the listeners and observes HistoryViewModel's puzzleStats and recentPuzzles
 * through viewLifecycleOwner, so those updates stop with the view. onDestroyView drops the
 * binding. bindLevelButton and hideFab keep the continue button and the view model's hasStats flag
 * in step, and the hosting activity must implement MainFragmentListener.
 */
package app.levelselect

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel
import app.menu.ClickDispatcher
import app.levels.LevelOpener
import app.puzzle.ViewUpdateLambda
import app.ui.actions.ActionClickListener
import com.cybetro.grid_puzzle.shared.ui.main.view.ProgressBarButton
import com.cybetro.grid_puzzle.tents.TentsApp
import layouts.LevelSelectBinding
import androidx.preference.PreferenceManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.cybetro.grid_puzzle.tents.R

class LevelSelectFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     * Code that may run outside that window checks it before use.
     */
    var binding: LevelSelectBinding? = null
    lateinit var adapter: PuzzleHistoryAdapter

    /**
     * Creates or fetches the HistoryViewModel scoped to this fragment, so its state outlives view
     * recreation. getViewModel reads it on each call.
     */
    private val viewModelDelegate = viewModels<HistoryViewModel>()

    fun getViewModel(): HistoryViewModel = viewModelDelegate.value

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Rejects any host context without MainFragmentListener at attach time. MenuClickListener
        // also checks for this interface before opening a puzzle.
        if (context !is MainFragmentListener) {
            throw IllegalArgumentException(
                    "Must implement MainFragmentListener interface."
            )
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val rootView = inflater.inflate(
                R.layout.fragment_level_select,
                container,
                false
        )
        // Resolve every required child view; the first missing one ends the lookup.
        var missingId = R.id.guideline_1
        // The do-while(false) body runs once. A failed lookup breaks out with missingId still
        // naming the absent view, and success returns from inside, so the code after the loop runs
        // only on failure. For example, if level_select_share is absent, the exception names that
        // ID.
        lookup@ do {
            // The six guidelines are only checked for presence and are not kept in the binding. A
            // child of a different class than the cast throws ClassCastException instead of
            // breaking.
            if (ViewBindings.findChildViewById<View>(rootView, missingId) as Guideline? == null) break@lookup
            missingId = R.id.guideline_2
            if (ViewBindings.findChildViewById<View>(rootView, missingId) as Guideline? == null) break@lookup
            missingId = R.id.guideline_3
            if (ViewBindings.findChildViewById<View>(rootView, missingId) as Guideline? == null) break@lookup
            missingId = R.id.guideline_4
            if (ViewBindings.findChildViewById<View>(rootView, missingId) as Guideline? == null) break@lookup
            missingId = R.id.guideline_5
            if (ViewBindings.findChildViewById<View>(rootView, missingId) as Guideline? == null) break@lookup
            missingId = R.id.guideline_6
            if (ViewBindings.findChildViewById<View>(rootView, missingId) as Guideline? == null) break@lookup
            missingId = R.id.level_select_logo
            val logo = ViewBindings.findChildViewById<View>(rootView, missingId) as ImageView? ?: break@lookup
            missingId = R.id.level_select_progress
            val progressIndicator =
                    ViewBindings.findChildViewById<View>(rootView, missingId) as LinearProgressIndicator? ?: break@lookup
            missingId = R.id.level_select_continue
            val fab = ViewBindings.findChildViewById<View>(rootView, missingId) as ExtendedFloatingActionButton? ?: break@lookup
            missingId = R.id.level_select_share
            val shareButton = ViewBindings.findChildViewById<View>(rootView, missingId) as Button? ?: break@lookup
            missingId = R.id.level_select_shop
            val shopButton = ViewBindings.findChildViewById<View>(rootView, missingId) as Button? ?: break@lookup
            missingId = R.id.new_game_mild
            val mildButton = ViewBindings.findChildViewById<View>(rootView, missingId) as MaterialButton? ?: break@lookup
            missingId = R.id.new_game_difficult
            val difficultButton = ViewBindings.findChildViewById<View>(rootView, missingId) as MaterialButton? ?: break@lookup
            missingId = R.id.new_game_fiendish
            val fiendishButton = ViewBindings.findChildViewById<View>(rootView, missingId) as MaterialButton? ?: break@lookup
            missingId = R.id.new_game_super_fiendish
            val superFiendishButton = ViewBindings.findChildViewById<View>(rootView, missingId) as MaterialButton? ?: break@lookup
            missingId = R.id.progress_mild
            val mildProgressButton =
                    ViewBindings.findChildViewById<View>(rootView, missingId) as ProgressBarButton? ?: break@lookup
            missingId = R.id.progress_difficult
            val difficultProgressButton =
                    ViewBindings.findChildViewById<View>(rootView, missingId) as ProgressBarButton? ?: break@lookup
            missingId = R.id.progress_fiendish
            val fiendishProgressButton =
                    ViewBindings.findChildViewById<View>(rootView, missingId) as ProgressBarButton? ?: break@lookup
            missingId = R.id.progress_super_fiendish
            val superFiendishProgressButton =
                    ViewBindings.findChildViewById<View>(rootView, missingId) as ProgressBarButton? ?: break@lookup
            missingId = R.id.recent_title
            val recentTitle = ViewBindings.findChildViewById<View>(rootView, missingId) as TextView? ?: break@lookup
            missingId = R.id.recent_list
            val recentList = ViewBindings.findChildViewById<View>(rootView, missingId) as RecyclerView? ?: break@lookup
            // Casting the inflated root to ConstraintLayout throws if the layout's root is of
            // another type.
            val root = rootView as ConstraintLayout
            // Every view found above goes into the binding, which onViewCreated and the
            // continue-button methods then read.
            binding = LevelSelectBinding(root,
                    logo, progressIndicator, fab, shareButton,
                    shopButton, mildButton, difficultButton, fiendishButton,
                    superFiendishButton, mildProgressButton, difficultProgressButton, fiendishProgressButton,
                    superFiendishProgressButton, recentTitle, recentList)
            return root
        } while (false)
        // Reached only after a break; getResourceName turns the numeric ID into its full resource
        // name for the message.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references while the fragment itself may live on; later callbacks then
        // see null.
        binding = null
    }

    /**
     * adapter is assigned in onViewCreated, which runs before onResume. The show_time setting,
     * default true, is read again on every resume. The list refreshes only when the setting
     * changed.
     */
    override fun onResume() {
        super.onResume()
        val activity = activity
        if (activity != null) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            val isShowDuration = preferences.getBoolean("show_time", true)
            // For example, with show_time switched off, false differs from the adapter's true, so
            // the flag is copied and every row rebinds. An unchanged setting causes no redraw.
            if (isShowDuration != adapter.showDuration) {
                adapter.showDuration = isShowDuration
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity
        // application is cast to TentsApp, so an application of another class throws here. With no
        // activity, app is null and the share listener is not set.
        val app = activity?.application as TentsApp?
        if (activity != null) {
            (binding!!.levelSelectShare as Button).setOnClickListener(MenuClickListener(app!!, activity, this))
        }
        (binding!!.levelSelectShop as Button).setOnClickListener(ActionClickListener(8, this))
        if (activity != null) {
            val logo = ContextCompat.getDrawable(activity, R.drawable.logo)
            val logoView = binding!!.levelSelectLogo as ImageView
            logoView.setImageDrawable(logo)
        }

        // Maps each difficulty to its button. The loop below walks all DifficultyLevel values and
        // skips any level missing from a map, so such a level gets no icon or click handler.
        val progressButtons: MutableMap<DifficultyLevel, ProgressBarButton> = HashMap()
        progressButtons[DifficultyLevel.MILD] = binding!!.progressMild as ProgressBarButton
        progressButtons[DifficultyLevel.DIFFICULT] = binding!!.progressDifficult as ProgressBarButton
        progressButtons[DifficultyLevel.FIENDISH] = binding!!.progressFiendish as ProgressBarButton
        progressButtons[DifficultyLevel.SUPER_FIENDISH] = binding!!.progressSuperFiendish as ProgressBarButton
        val levelButtons: MutableMap<DifficultyLevel, MaterialButton> = HashMap()
        levelButtons[DifficultyLevel.MILD] = binding!!.newGameMild as MaterialButton
        levelButtons[DifficultyLevel.DIFFICULT] = binding!!.newGameDifficult as MaterialButton
        levelButtons[DifficultyLevel.FIENDISH] = binding!!.newGameFiendish as MaterialButton
        levelButtons[DifficultyLevel.SUPER_FIENDISH] = binding!!.newGameSuperFiendish as MaterialButton
        for (level in DifficultyLevel.values()) {
            val button = progressButtons[level]
            if (button != null) {
                if (activity != null) {
                    // Icons are set only while an activity is available to resolve the drawable.
                    val drawable = ContextCompat.getDrawable(activity, level.iconRes)
                    button.setIcon(drawable)
                }
            }
            val levelButton = levelButtons[level]
            if (levelButton != null) {
                // Each new-game button dispatches NEW_GAME for its own level.
                levelButton.setOnClickListener(ClickDispatcher(this, ClickDispatcher.NEW_GAME, level))
            }
        }
        // A progress button is enabled only for levels that have an entry in the stats, which
        // also give each button its counts. The emitted stats must not be null.
        getViewModel().puzzleStats.observe(viewLifecycleOwner) { stats ->
            for (level in DifficultyLevel.values()) {
                val button = progressButtons[level]
                if (button != null) {
                    // For example, stats with entries only for MILD and FIENDISH enable those two
                    // buttons and disable DIFFICULT and SUPER_FIENDISH. A null emission throws
                    // here.
                    button.isEnabled = stats!!.any { it.level == level }
                }
            }
            // Runs after the enabled states are set and hands the same stats and button map to
            // ViewUpdateLambda.
            ViewUpdateLambda(5, progressButtons).invoke(stats)
        }
        val context = view.context
        // adapter must be assigned before the recentPuzzles observer, which submits lists to it.
        adapter = PuzzleHistoryAdapter(context, getViewModel(), LevelOpener(this, 1))
        // The list shows the recent puzzles, and the first decides the continue button.
        getViewModel().recentPuzzles.observe(viewLifecycleOwner) { recentPuzzles ->
            ViewUpdateLambda(4, this).invoke(recentPuzzles)
        }
        // Rows get a vertical divider. The list_divider drawable replaces the default only when it
        // resolves.
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val divider = ContextCompat.getDrawable(context, R.drawable.list_divider)
        if (divider != null) {
            decoration.setDrawable(divider)
        }
        val recyclerView = binding!!.recentList as RecyclerView
        recyclerView.addItemDecoration(decoration)
        recyclerView.setAdapter(adapter)
        // LinearLayoutManager defaults to a vertical list.
        recyclerView.setLayoutManager(LinearLayoutManager(context))
    }

    /**
     * A null index means there is no puzzle to continue, so the button is hidden. Otherwise level
     * must be non-null, or level!! throws.
     */
    fun bindLevelButton(level: DifficultyLevel?, index: Int?) {
        if (index == null) {
            hideFab()
        } else {
            // Set before any view check, so the view model is updated even while binding is null.
            getViewModel().hasStats = true
            // getString needs the fragment attached to a context, so the label is skipped when
            // detached.
            if (context != null) {
                val levelName = getString(level!!.nameRes)
                // Shows a 1-based number: index 0 at MILD gives the mild level's name followed by
                // " #1".
                val levelText = levelName + " #" + (index + 1)
                binding?.let { (it.levelSelectContinue as ExtendedFloatingActionButton).text = levelText }
            }
            if (binding != null) {
                (binding!!.levelSelectContinue as ExtendedFloatingActionButton).setOnClickListener(MenuClickListener(this, level, index))
                // The button becomes visible only once recent puzzles have loaded; otherwise its
                // visibility stays as it was, though the label and listener are still updated.
                if (getViewModel().hasRecentLoaded) {
                    (binding!!.levelSelectContinue as ExtendedFloatingActionButton).visibility = View.VISIBLE
                }
            }
        }
    }

    fun hideFab() {
        // Clears hasStats whether or not a view exists.
        getViewModel().hasStats = false
        // INVISIBLE keeps the button's layout space, and removing the listener stops a click from
        // opening a puzzle that no longer applies.
        if (binding != null) {
            (binding!!.levelSelectContinue as ExtendedFloatingActionButton).setOnClickListener(null)
            (binding!!.levelSelectContinue as ExtendedFloatingActionButton).visibility = View.INVISIBLE
        }

    }
}
