/*
 * Hosts the level-select screen. onCreate binds the toolbar and fragment container and sets the
 * title. It may then start an in-app review, using counters kept in default shared preferences. It
 * also launches a hint-visibility collector on the IO dispatcher and places a new
 * LevelSelectFragment in the container. onResume asks the billing repository to query products on
 * every resume. showFragmentViews reveals the level-select controls once the fragment is ready.
 * When interstitials are on and the intro has not been recorded as shown, it also records the flag
 * and opens IntroActivity.
 */
package com.cybetro.grid_puzzle.shared.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.edit
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.billing.BillingRepository
import app.ui.NavigationActivity
import com.cybetro.grid_puzzle.shared.R
import com.cybetro.grid_puzzle.shared.ui.intro.IntroActivity
import com.cybetro.grid_puzzle.shared.ui.main.view.ProgressBarButton
import com.cybetro.grid_puzzle.tents.TentsApp
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import layouts.MainBinding
import app.levelselect.HintVisibilityCollector
import app.levelselect.MainFragmentListener
import app.levelselect.LevelSelectFragment
import app.levelselect.ReviewFlowListener
import androidx.preference.PreferenceManager

class MainActivity : NavigationActivity(), MainFragmentListener {

    companion object {
        const val INITIAL_STATE: Int = 0
    }

    /**
     * Taken from BillingRepository.getGameInstance when the activity is constructed, before
     * onCreate runs.
     */
    val billingRepository = BillingRepository.getGameInstance()

    lateinit var binding: MainBinding

    lateinit var reviewManager: ReviewManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the layout's views, reporting the first required one that is missing
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // This follows the same pattern as the intro screen: missingId names the view under
        // lookup, so the throw reports the first one absent.
        var missingId = R.id.toolbar
        val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar) as MaterialToolbar?
        if (toolbar != null) {
            missingId = R.id.fragment_container
            val fragmentContainer = ViewBindings.findChildViewById<View>(view, R.id.fragment_container) as FrameLayout?
            if (fragmentContainer != null) {
                val root = view as CoordinatorLayout
                binding = MainBinding(root, toolbar, fragmentContainer)
                setContentView(root)

                setSupportActionBar(binding.toolbar)

                // The title is set only when an action bar exists, which setSupportActionBar above
                // provides.
                supportActionBar?.let {
                    val app = application as TentsApp
                    it.title = TentsApp.getAppTitle(this)
                }

                // The review manager gets the application context, or the activity itself if that
                // is null.
                val context = applicationContext ?: this

                reviewManager = ReviewManagerFactory.create(context)

                val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
                // A review is requested at most twice in total, and only once the finished count
                // reaches the stored threshold. That threshold defaults to 30.
                var timesAskedForRating = sharedPref.getInt("times_asked_for_rating", 0)
                val numFinished = sharedPref.getInt("num_finished", 0)
                val nextRating = sharedPref.getInt("next_rating_threshold", 30)

                // For example, with 0 prior asks and 30 puzzles finished, the count becomes 1 and
                // the next threshold 60. Both values go to ReviewFlowListener rather than being
                // written here.
                if (timesAskedForRating < 2 && numFinished >= nextRating) {
                    timesAskedForRating++
                    val ratingStep = 30
                    val newNextRating = numFinished + ratingStep

                    // Request the in-app review flow
                    val reviewFlowTask = reviewManager.requestReviewFlow()

                    // The listener runs on success and on failure.
                    reviewFlowTask.addOnCompleteListener(
                        ReviewFlowListener(
                            this,
                            sharedPref,
                            timesAskedForRating,
                            newNextRating)
                    )
                }

                val coroutineScope = CoroutineScope(Job() + Dispatchers.IO)
                // The collector is launched in a scope built from a fresh job and the IO
                // dispatcher. With the ad-free state it decides whether consent is asked first.
                coroutineScope.launch(block = HintVisibilityCollector(this))

                // Every onCreate, including one after recreation, replaces the container's content
                // with a new LevelSelectFragment.
                val tx = supportFragmentManager.beginTransaction()
                val fragment = LevelSelectFragment()

                tx.replace(R.id.fragment_container, fragment)
                tx.commit()
                return
            }
        }
        // Reached only when the toolbar or the fragment container is missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so products are queried again each time the screen returns.
        billingRepository.queryProducts(false)

    }

    /**
     * Only acts on the container's fragment when it is a LevelSelectFragment. binding!! throws if
     * that fragment's binding is null, so this must run while its view exists. The progress bar is
     * hidden and the level controls shown, and hasRecentLoaded is set on the view model.
     */
    fun showFragmentViews() {
        supportFragmentManager.findFragmentById(R.id.fragment_container).let {
            when (it) {
                is LevelSelectFragment -> {
                    // Hide the progress indicator and show the fragment's controls
                    val binding = it.binding!!
                    (binding.levelSelectProgress as LinearProgressIndicator).visibility = View.INVISIBLE
                    (binding.levelSelectShare as Button).visibility = View.VISIBLE
                    (binding.levelSelectShop as Button).visibility = View.VISIBLE
                    (binding.progressMild as ProgressBarButton).visibility = View.VISIBLE
                    (binding.newGameMild as MaterialButton).visibility = View.VISIBLE
                    (binding.progressDifficult as ProgressBarButton).visibility = View.VISIBLE
                    (binding.newGameDifficult as MaterialButton).visibility = View.VISIBLE
                    (binding.progressFiendish as ProgressBarButton).visibility = View.VISIBLE
                    (binding.newGameFiendish as MaterialButton).visibility = View.VISIBLE
                    (binding.progressSuperFiendish as ProgressBarButton).visibility = View.VISIBLE
                    (binding.newGameSuperFiendish as MaterialButton).visibility = View.VISIBLE
                    (binding.recentTitle as TextView).visibility = View.VISIBLE
                    (binding.recentList as RecyclerView).visibility = View.VISIBLE
                    // The continue button is shown only when the view model reports stats.
                    // Otherwise it keeps its current visibility.
                    if (it.getViewModel().hasStats)
                        (binding.levelSelectContinue as ExtendedFloatingActionButton).visibility = View.VISIBLE
                    it.getViewModel().hasRecentLoaded = true
                }
            }
        }

        val app = application as TentsApp
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)

        // The intro flag defaults to false, so on a fresh install the intro is still pending.
        val introShown = sharedPref.getBoolean("intro_shown", false)

        // For example, with interstitials on and intro_shown false, the flag is written true
        // before IntroActivity starts, so later calls skip it. With interstitials off the flag
        // stays false and the intro never opens from here.
        if (app.showInterstitials && introShown.not()) {
            sharedPref.edit {
                putBoolean("intro_shown", true)
            }
            startActivity(Intent(this, IntroActivity::class.java))
        }

    }

}
