/*
 * Runs the screen where one Tents puzzle is played, keeping its shared state in puzzleViewModel.
 * onCreate calls initViews, which checks the layout's views, builds the binding, and wires the
 * toolbar, back handling, bottom bar, timer, resume button and two observers on the view model
 * before calling loadPuzzle. onCreate then puts a new PuzzleFragment in the container. onNewIntent
 * replaces the intent, reloads and swaps in another fragment. onPause and onResume switch the view
 * model's active flag and the timer, and onResume also applies display preferences and, after a
 * completed puzzle, offers an interstitial ad or the completion dialog.
 */
package com.cybetro.grid_puzzle.tents.ui.puzzle

import app.ui.actions.ActionClickListener
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel
import app.ui.NavigationActivity
import com.cybetro.grid_puzzle.tents.R
import com.cybetro.grid_puzzle.tents.TentsApp
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.gms.ads.interstitial.InterstitialAd
import databinding.ActivityTentsBinding
import app.dialog.NextPuzzleListener
import app.dialog.PuzzleCompleteDialog
import app.tents.TentsViewModel
import app.tents.PuzzleFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import puzzle.BackPressedCallback
import app.puzzle.NavigateUpListener
import puzzle.LiveDataObserver
import app.puzzle.loadPuzzle
import puzzle.MenuClickListener
import app.puzzle.LambdaObserver
import app.puzzle.PuzzleFragmentListener
import app.puzzle.readyCheck
import androidx.preference.PreferenceManager
import timer.PuzzleTimer

class TentsActivity : NavigationActivity(), PuzzleFragmentListener,
    NextPuzzleListener {
    /**
     * Set in initViews; every other method assumes onCreate has already run.
     */
    lateinit var binding: ActivityTentsBinding
    lateinit var puzzleTimer: PuzzleTimer
    /**
     * Cleared by each loadInterstitialAd call; while it is null, showInterstitialAd falls back to
     * the completion dialog.
     */
    var interstitialAd: InterstitialAd? = null
    val dimAlpha = .2f
    /** The ads' volume: the SDK's default. */
    val appVolume = 1f
    /**
     * Scoped to this activity by viewModels(), so it is kept across configuration changes.
     */
    val puzzleViewModel: TentsViewModel by viewModels()
    /**
     * Resets the view model for the puzzle named by the intent's extras and starts loading it.
     * Missing extras default to 0, so a bare intent opens the first puzzle of the first difficulty
     * level. The flags and indices are set on the main thread before the load is launched, and the
     * title is set at once without waiting for the load to finish.
     */
    fun loadPuzzle() {
        val params = intent
        val level = params.getIntExtra("difficulty_level", 0)
        val puzzle = params.getIntExtra("puzzle_index", 0)
        binding.resumeBtn.hide()
        val viewModel = puzzleViewModel
        viewModel.currentState = null
        viewModel.pushState()
        viewModel.nextPuzzleIndex = null
        viewModel.isActive = true
        viewModel.isLocked = false
        viewModel.isComplete = false
        viewModel.isBusy = false
        viewModel.levelIndex = level
        viewModel.difficultyLevel = DifficultyLevel.levels.get(level)
        viewModel.puzzleIndex = puzzle
        // viewModelScope cancels this load if the view model is cleared, and Dispatchers.IO keeps
        // it off the main thread.
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadPuzzle() }
        val difficultyLevel = puzzleViewModel.difficultyLevel
        val levelName = resources.getText(difficultyLevel.nameRes).toString()
        // Example: level index 2 and puzzle index 4 give a title of that level's name followed by
        // #5.
        val puzzleNumber = "#" + (puzzleViewModel.puzzleIndex + 1)
        val title = "$levelName $puzzleNumber"
        setTitle(title)
    }
    fun initViews(savedInstanceState:Bundle?) {
        // super.onCreate runs here because onCreate delegates to this method before doing anything
        // else.
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_tents, null, false)
        val layout = view as CoordinatorLayout
        // Look up every view of the layout; id holds the one being looked up
        var id = R.id.puzzle_bottom_bar
        val bottomBar = ViewBindings.findChildViewById<View>(view, id) as BottomAppBar?
        if (bottomBar != null) {
            id = R.id.puzzle_chronometer
            val chronometer = ViewBindings.findChildViewById<View>(view, id) as Chronometer?
            if (chronometer != null) {
                id = R.id.puzzleSettingsFragment
                val container = ViewBindings.findChildViewById<View>(view, id) as FrameLayout?
                if (container != null) {
                    id = R.id.puzzle_resume
                    val resumeButton = ViewBindings.findChildViewById<View>(view, id) as ExtendedFloatingActionButton?
                    if (resumeButton != null) {
                        id = R.id.puzzle_status
                        val statusText = ViewBindings.findChildViewById<View>(view, id) as TextView?
                        if (statusText != null) {
                            id = R.id.puzzle_toolbar
                            val toolbar = ViewBindings.findChildViewById<View>(view, id) as MaterialToolbar?
                            if (toolbar != null) {
                                // Built only after all six views are found; loadPuzzle and the
                                // lifecycle methods reach the views through it.
                                binding = ActivityTentsBinding(layout, bottomBar, chronometer, container, resumeButton, statusText, toolbar)
                                setContentView(layout)
                                setSupportActionBar(binding.toolbar)
                                val bar = supportActionBar
                                // The up arrow is handled in onOptionsItemSelected, which finishes
                                // the activity.
                                if (bar != null) bar.setDisplayHomeAsUpEnabled(true)
                                val callback = BackPressedCallback(this)
                                // Passing this activity as owner ties the callback to its
                                // lifecycle, so it is removed when the activity is destroyed.
                                onBackPressedDispatcher.addCallback(this, callback)
                                val app = application as TentsApp
                                binding.bottomAppBar.run {
                                    replaceMenu(R.menu.menu_puzzle)
                                    val menuClickListener = MenuClickListener(0, this@TentsActivity)
                                    setOnMenuItemClickListener(menuClickListener)
                                }
                                binding.bottomAppBar.run {
                                    setNavigationIcon(R.drawable.nav_pause)
                                    setNavigationOnClickListener(NavigateUpListener(this@TentsActivity, 0))
                                }
                                // The timer must exist before onResume, which starts it and sets
                                // its chronometer's visibility.
                                puzzleTimer = PuzzleTimer(binding.puzzleChronometer, puzzleViewModel)
                                binding.resumeBtn.setOnClickListener(NavigateUpListener(this@TentsActivity, 1))
                                val ldObserver = LiveDataObserver(this@TentsActivity, 0)
                                puzzleViewModel.stateData.observe(this, LambdaObserver(0, ldObserver))
                                // The end of a puzzle is observed once, for the activity's life.
                                puzzleViewModel.completionState.observe(this, LambdaObserver(0, LiveDataObserver(this, 1)))
                                // Called last because it hides the resume button through the
                                // binding built above.
                                loadPuzzle()
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; id names the first view that was missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
    fun handleNewIntent(intent:Intent) {
        super.onNewIntent(intent)
        // Without setIntent, loadPuzzle would read the extras of the old intent and reload the
        // same puzzle.
        setIntent(intent)
        loadPuzzle()
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        // This must come first: it calls super.onCreate and sets binding, which the rest of the
        // activity uses.
        initViews(savedInstanceState)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // A new PuzzleFragment is created here and again in onNewIntent.
        val fragment = PuzzleFragment()
        // replace removes any fragment already in the container, including one restored after
        // recreation, so the container holds one PuzzleFragment at a time.
        transaction.replace(R.id.puzzleSettingsFragment, fragment)
        transaction.commit()
    }
    public override fun onNewIntent(intent: Intent) {
        handleNewIntent(intent)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val fragment = PuzzleFragment()
        transaction.replace(R.id.puzzleSettingsFragment, fragment)
        transaction.commit()
    }
    @Override
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                // The up arrow closes this screen instead of navigating to a parent activity.
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    @Override
    public override fun onPause() {
        super.onPause()
        // This is paired with onResume, which sets isActive back to true and starts the timer
        // again.
        puzzleViewModel.isActive = false
        puzzleTimer.pause()
    }
    @Override
    public override fun onResume() {
        super.onResume()
        puzzleViewModel.isActive = true
        puzzleTimer.start()
        // A new ad is requested on every resume, and the old one is dropped first.
        loadInterstitialAd()
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        if (prefs.getBoolean("keep_screen_on", true))
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val showTime = prefs.getBoolean("show_time", true) &&
                prefs.getBoolean("show_puzzle_timer", true)
        // INVISIBLE keeps the chronometer's space in the layout, so hiding it does not move the
        // views around it.
        val visibility = when(showTime) {
            true -> View.VISIBLE
            false -> View.INVISIBLE
        }
        puzzleTimer.chronometer.setVisibility(visibility)
        // The flag is cleared before anything is shown, so a later resume does not offer the ad or
        // dialog again for the same completion.
        if (puzzleViewModel.isComplete) {
            puzzleViewModel.isComplete = false
            showInterstitialAd()
        }
    }
    fun loadInterstitialAd() {
        interstitialAd = null
        // readyCheck runs on Dispatchers.IO in a new scope that is not bound to this activity's
        // lifecycle.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch { readyCheck() }
    }
    /**
     * Closes the completion dialog if it is showing and the activity is alive, then opens the next
     * puzzle of the same level. dismissAllowingStateLoss does not throw if the state was already
     * saved. When nextPuzzleIndex is null, nothing is started.
     */
    override fun goToNextPuzzle() {
        val fragmentManager = supportFragmentManager
        val dialog = fragmentManager.findFragmentByTag("rewardDialog")
        val finishing = isFinishing
        val destroyed = isDestroyed
        if (dialog != null && !finishing && !destroyed) {
            val puzzleCompleteDialog = dialog as PuzzleCompleteDialog
            puzzleCompleteDialog.dismissAllowingStateLoss()
        }
        val nextPuzzle = puzzleViewModel.nextPuzzleIndex
        if (nextPuzzle != null) {
            val id = nextPuzzle.toInt()
            val app = application
            if (app != null && app is TentsApp) {
                val level = puzzleViewModel.difficultyLevel
                val intent = TentsApp.createPuzzleIntent(this, level, id)
                startActivity(intent)
            }
        }
    }
    /**
     * Greys out a bottom bar item as well as disabling it. For example, disabling sets the icon
     * alpha to 70 of 255, about 27% opacity, and enabling restores it to 255. Items without an
     * icon only change their enabled state.
     */
    override fun setMenuItemEnabled(id:Int, enabled:Boolean) {
        val menuItem = binding.bottomAppBar.menu.findItem(id)
        menuItem.isEnabled = enabled
        val icon = menuItem.icon
        if (icon != null) {
            val alpha = when (enabled) {
                true -> 255
                false -> 70
            }
            icon.alpha = alpha
        }
    }
    override fun showInterstitialAd() {
        val app = application as TentsApp
        // The window is reset even when no ad is loaded and the dialog is shown instead. For
        // example, with the last offer at 100000 ms, a call at 150000 only shows the dialog. A
        // call at 200000 gives a gap of 100000 ms, which is over 90000, so the offer is made and
        // lastAdOfferTime becomes 200000.
        val now = System.currentTimeMillis()
        // The ad is offered at most once every 90 seconds
        val showReward = now - app.lastAdOfferTime > 90000
        if (showReward) {
            app.lastAdOfferTime = now
        }
        // There are three outcomes: inside the 90 s window the dialog shows; outside it, the
        // loaded ad shows, or the dialog if no ad has loaded.
        when (showReward) {
            true -> if (interstitialAd != null) {
                interstitialAd!!.show(this)
            } else {
                showRewardDialog()
            }
            false -> showRewardDialog()
        }
    }
    /**
     * Does nothing unless the container holds a PuzzleFragment; the bar is anchored to that
     * fragment's grid view.
     */
    override fun showSnackbar(text:String, cancel:Boolean) {
        val fragment = supportFragmentManager.findFragmentById(R.id.puzzleSettingsFragment)
        if (fragment != null && fragment is PuzzleFragment) {
            // Cancelling turns on error highlighting, and the puzzle view is redrawn to show it, its
            // error fill fading in.
            if (cancel) {
                fragment.getTentsViewModel().isChecking = true
                fragment.binding!!.gridView.invalidate()
                fragment.binding!!.gridView.animator.start()
            }
            // LENGTH_INDEFINITE keeps the bar until it is dismissed. It is kept on the fragment
            // below.
            val snackbar = Snackbar.make(fragment.binding!!.gridView, text, Snackbar.LENGTH_INDEFINITE)
            val action = ActionClickListener(4, fragment)
            snackbar.setAction(R.string.report_puzzle, action)
            val messageView = snackbar.view.run {
                findViewById<TextView>(R.id.snackbar_text)
            }
            if (messageView != null) {
                messageView.run {
                    // The limit is raised to six lines so that a long message is not cut short.
                    maxLines = 6
                }
            }
            val actionView = snackbar.view.run {
                findViewById<TextView>(R.id.snackbar_action)
            }
            if (actionView != null) {
                actionView.run {
                    // The label text is cleared and the report icon is drawn at its start, so the
                    // action shows only the icon.
                    this.text = ""
                    val res = R.drawable.report_icon
                    setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0)
                }
            }
            snackbar.show()
            fragment.snackbar = snackbar
        }
    }
    /**
     * Shows the completion dialog with the puzzle's level, index and elapsed time, and whether a
     * next puzzle exists. It uses the same keys that PauseActivity reads from its intent, plus
     * puzzle_next_enabled. A missing current state gives a time of 0.
     */
    override fun showRewardDialog() {
        val puzzleTime = puzzleViewModel.currentState?.timeOffset ?: 0L
        val puzzleLevel = puzzleViewModel.levelIndex
        val puzzleIndex = puzzleViewModel.puzzleIndex
        val hasNext = puzzleViewModel.nextPuzzleIndex != null
        val bundle = Bundle()
        bundle.let {
            it.putInt("difficulty_level", puzzleLevel)
            it.putInt("puzzle_index", puzzleIndex)
            it.putLong("puzzle_time", puzzleTime)
            it.putBoolean("puzzle_next_enabled", hasNext)
        }
        val manager = supportFragmentManager
        val dialogTag = "rewardDialog"
        // The dialog is shown only while the activity is neither finishing nor destroyed;
        // otherwise the call does nothing.
        if (!isFinishing && !isDestroyed) {
            PuzzleCompleteDialog().run {
                arguments = bundle
                show(manager, dialogTag)
            }
        }
    }
}
