package com.cybetro.grid_puzzle.shared.ui.main

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.edit
import androidx.recyclerview.widget.RecyclerView
import app.ui.NavigationActivity
import com.cybetro.grid_puzzle.shared.R
import com.cybetro.grid_puzzle.shared.ui.intro.IntroActivity
import com.cybetro.grid_puzzle.shared.ui.main.view.ProgressBarButton
import com.cybetro.grid_puzzle.tents.TentsApp
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.ads.qk
import com.google.android.gms.internal.play_billing.B_2
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import coroutines.CoroutineDispatchers
import coroutines.CoroutineScopes
import errors.StatusException
import layouts.MainBinding
import app.levelselect.HintVisibilityCollector
import levelselect.LevelSelectCallbacks
import app.levelselect.LevelSelectFragment
import app.levelselect.ReviewFlowListener
import logging.PlayLogger
import gms.util.PlayUtils
import review.ReviewManagerImpl
import review.ReviewRequestTask
import reviewmodel.ReviewErrorCodes
import settings.ui.SettingsManager
import taskutil.TaskUtils
import tasks.CompletionSource
import tasks.ReviewFlowTask
import views.ViewLookup
import java.util.Locale

class MainActivity : NavigationActivity(), LevelSelectCallbacks {

    companion object {
        const val INITIAL_STATE: Int = 0
    }

    val billingRepository = PlayUtils.getGameInstance()

    lateinit var binding: MainBinding

    lateinit var reviewManager: qk

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the layout's views, reporting the first required one that is missing
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // As in IntroActivity, missingId tracks the view being checked so the final exception
        // names the first missing one.
        var missingId = R.id.toolbar
        val toolbar = ViewLookup.findChildViewById(view, R.id.toolbar) as MaterialToolbar?
        if (toolbar != null) {
            missingId = R.id.fragment_container
            val fragmentContainer = ViewLookup.findChildViewById(view, R.id.fragment_container) as FrameLayout?
            if (fragmentContainer != null) {
                val root = view as CoordinatorLayout
                binding = MainBinding(root, toolbar, fragmentContainer)
                setContentView(root)

                setSupportActionBar(binding.toolbar)

                supportActionBar?.let {
                    val app = application as TentsApp
                    it.G(TentsApp.getAppTitle(this))
                }

                val context = applicationContext ?: this

                val reviewManagerImpl = ReviewManagerImpl(context)
                reviewManager = qk(reviewManagerImpl)

                val sharedPref = getSharedPreferences(SettingsManager.defaultName(this), MODE_PRIVATE)
                // The review prompt is requested at most twice, and only once num_finished reaches
                // next_rating_threshold, which defaults to 30.
                var timesAskedForRating = sharedPref.getInt("times_asked_for_rating", 0)
                val numFinished = sharedPref.getInt("num_finished", 0)
                val nextRating = sharedPref.getInt("next_rating_threshold", 30)

                if (timesAskedForRating < 2 && numFinished >= nextRating) {
                    timesAskedForRating++
                    val ratingStep = 30
                    // The next threshold moves 30 past the current count, e.g. 34 finished gives
                    // 64. The raised count and threshold go to ReviewFlowListener with sharedPref
                    // rather than being written here.
                    val newNextRating = numFinished + ratingStep

                    // Request the in-app review flow, failing at once when the Play Store is unavailable
                    val impl = reviewManager.b as ReviewManagerImpl
                    val logger = ReviewManagerImpl.logger
                    logger.log("requestInAppReview (%s)", impl.packageName)
                    // Without a service client the task fails immediately with status code -1; the
                    // message detail is empty unless ReviewErrorCodes.messages has an entry for
                    // -1.
                    val reviewFlowTask: ReviewFlowTask = if (impl.serviceClient == null) {
                        if (Log.isLoggable("PlayCore", Log.ERROR)) {
                            Log.e(
                                "PlayCore",
                                PlayLogger.format(
                                    logger.tag,
                                    "Play Store app is either not installed or not the official version"
                                )
                            )
                        }
                        val errorMessages = ReviewErrorCodes.messages
                        val message = String.format(
                            Locale.getDefault(),
                            "Review Error(%d): %s",
                            -1,
                            if (!errorMessages.containsKey(-1)) ""
                            else "${errorMessages[-1]} (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#${ReviewErrorCodes.codeNames[-1]})"
                        )
                        val status = Status(-1, message, null, null)
                        TaskUtils.forException(StatusException(status))
                    } else {
                        val completionSource = CompletionSource()
                        val session = impl.serviceClient
                        val requestTask = ReviewRequestTask(impl, completionSource, completionSource, 0)
                        // The completion source is added to pendingSources and its completion
                        // listener attached under the session lock before the request is posted,
                        // so it is tracked before any result can arrive.
                        synchronized(session.lock) {
                            session.pendingSources.add(completionSource)
                            completionSource.task.addOnCompleteListener(qk(session, 8, completionSource))
                        }
                        synchronized(session.lock) {
                            // getAndIncrement bumps the count on every request; a prior value
                            // above zero only triggers the debug log.
                            if (session.connectionCount.getAndIncrement() > 0) {
                                val sessionLogger = session.logger
                                if (Log.isLoggable("PlayCore", Log.DEBUG)) {
                                    Log.d(
                                        "PlayCore",
                                        PlayLogger.format(sessionLogger.tag, "Already connected to the service.")
                                    )
                                }
                            }
                        }
                        // The request runs on the session's handler; the task returned here
                        // completes later.
                        session.handler().post(ReviewRequestTask(session, completionSource, requestTask, 1))
                        completionSource.task
                    }

                    // The listener runs on success and on failure, including the immediate -1
                    // failure above.
                    reviewFlowTask.addOnCompleteListener(
                        ReviewFlowListener(
                            this,
                            sharedPref,
                            timesAskedForRating,
                            newNextRating)
                    )
                }

                val coroutineScope = CoroutineScopes.createScope(
                    B_2.A(CoroutineScopes.newJob(), CoroutineDispatchers.dispatcher)
                )
                // The collector is launched in a scope built from a fresh job and
                // CoroutineDispatchers.dispatcher.
                CoroutineScopes.launch(coroutineScope, null, HintVisibilityCollector(this, null), 3)

                val tx = supportFragmentManager.beginTransaction()
                val fragment = LevelSelectFragment()

                // replace swaps out whatever the container holds; showFragmentViews relies on
                // finding a LevelSelectFragment there.
                tx.replace(R.id.fragment_container, fragment)
                tx.commit()
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so products are queried again each time the activity returns to
        // the foreground.
        billingRepository.queryProducts(false)

    }

    /**
     * Hides the progress indicator and shows the level-select controls only when the container
     * holds a LevelSelectFragment; the intro check below runs whatever the container holds.
     */
    fun showFragmentViews() {
        supportFragmentManager.findFragmentById(R.id.fragment_container).let {
            when (it) {
                is LevelSelectFragment -> {
                    // Hide the progress indicator and show the fragment's controls
                    val binding = it.binding!!
                    (binding.b as LinearProgressIndicator).visibility = View.INVISIBLE
                    (binding.d as Button).visibility = View.VISIBLE
                    (binding.e as Button).visibility = View.VISIBLE
                    (binding.j as ProgressBarButton).visibility = View.VISIBLE
                    (binding.f as MaterialButton).visibility = View.VISIBLE
                    (binding.k as ProgressBarButton).visibility = View.VISIBLE
                    (binding.g as MaterialButton).visibility = View.VISIBLE
                    (binding.l as ProgressBarButton).visibility = View.VISIBLE
                    (binding.h as MaterialButton).visibility = View.VISIBLE
                    (binding.m as ProgressBarButton).visibility = View.VISIBLE
                    (binding.i as MaterialButton).visibility = View.VISIBLE
                    (binding.n as TextView).visibility = View.VISIBLE
                    (binding.o as RecyclerView).visibility = View.VISIBLE
                    // The hint button stays hidden unless the view model reports an available
                    // hint.
                    if (it.viewModel.hasAvailableHint)
                        (binding.c as ExtendedFloatingActionButton).visibility = View.VISIBLE
                    it.viewModel.viewsVisible = true
                }
            }
        }

        val app = application as TentsApp
        val sharedPref = getSharedPreferences(SettingsManager.defaultName(this), MODE_PRIVATE)

        val introShown = sharedPref.getBoolean("intro_shown", false)

        // The intro opens at most once, and only when showInterstitials is set; the flag is saved
        // before launching so a later call does not start it again.
        if (app.showInterstitials && introShown.not()) {
            sharedPref.edit {
                putBoolean("intro_shown", true)
            }
            startActivity(Intent(this, IntroActivity::class.java))
        }

    }

}
