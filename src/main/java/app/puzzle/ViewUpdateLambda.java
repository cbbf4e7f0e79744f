/*
 * Wraps six UI callbacks as a single Function1 so they can be passed to observers. invoke casts
 * target and argument as kind requires, performs the update and returns Unit. Kind 0 refreshes a
 * fragment's menu, 1 rebinds the grid, 2 shows a pending message, 3 updates a view-model flag, 4
 * loads level history, and any other kind updates progress buttons.
 */
package app.puzzle;

import android.view.ViewGroup;

import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel;
import app.levelselect.NextUnfinishedLoader;
import app.levelselect.LevelSelectFragment;
import app.levelselect.PuzzleHistoryAdapter;
import app.puzzle.db.ProgressStatistics;
import app.puzzle.db.PuzzleSummary;
import app.telemetry.PuzzleBinding;
import app.tents.PuzzleFragment;
import app.ui.NavigationActivity;
import app.ui.ThemeViewModel;
import app.ui.ThemedActivity;

import com.cybetro.grid_puzzle.shared.ui.main.view.ProgressBarButton;
import com.google.android.material.snackbar.Snackbar;

import app.billing.BillingRepository;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

// Callbacks shared by several screens; kind selects which one runs.
public final class ViewUpdateLambda implements Function1 {
    public final int kind;
    public final Object target;

    public ViewUpdateLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object argument) {
        // A target or argument of the wrong type throws ClassCastException, and every kind other
        // than 0 to 4 reaches the default branch.
        switch (kind) {
            case 0: {
                BasePuzzleFragment fragment = (BasePuzzleFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.refreshMenuState();
                return Unit.INSTANCE;
            }
            case 1: {
                PuzzleFragment fragment = (PuzzleFragment) this.target;
                Boolean value = (Boolean) argument;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PuzzleBinding binding = fragment.binding;
                // Fails if the fragment's view binding is gone, so this callback is valid only
                // while the view exists.
                Intrinsics.checkNotNull(binding);

                // The grid is rebound before refreshUi so the refresh runs against the current
                // view model.
                binding.gridView.setTentsViewModel(fragment.getTentsViewModel());

                fragment.refreshUi();
                return Unit.INSTANCE;
            }
            case 2: {
                ThemedActivity activity = (ThemedActivity)this.target;
                String message = (String) argument;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Null means nothing is pending, so nothing is shown; after showing, null is
                // handed back to messages.
                if (message != null) {
                    // The snackbar anchors to the first child of that view and stays for 5000 ms.
                    Snackbar.make(((ViewGroup)activity.findViewById(16908290)).getChildAt(0), message, 5000).show();
                    BillingRepository.getGameInstance().getMessages().setValue(null);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                NavigationActivity activity = (NavigationActivity)this.target;
                Boolean that = (Boolean) argument;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ThemeViewModel viewModel = activity.getViewModel();
                Boolean bDarkTheme = viewModel.hideMorePuzzleGames;
                // The menu is invalidated only when the flag actually changes, so repeated equal
                // values cause no redraw; areEqual also handles null on either side.
                if (!Intrinsics.areEqual(that, bDarkTheme)) {
                    viewModel.hideMorePuzzleGames = that;
                    activity.invalidateOptionsMenu();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                LevelSelectFragment fragment = (LevelSelectFragment) this.target;
                List list = (List) argument;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                PuzzleHistoryAdapter adapter = fragment.adapter;
                // adapter is assigned after construction; reading it earlier throws instead of
                // returning null.
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }

                Intrinsics.checkNotNullParameter(list, "value");
                // Replaces the list wholesale and marks the view model loaded before
                // notifyDataSetChanged redraws every row.
                adapter.items = list;
                adapter.viewModel.isLoaded = true;
                adapter.notifyDataSetChanged();
                // An empty history goes to hideFab; otherwise the first entry decides which
                // level button is bound.
                if (list.isEmpty()) {
                    fragment.hideFab();
                } else {
                    PuzzleSummary latest = (PuzzleSummary) list.get(0);
                    DifficultyLevel difficultyLevel = latest.level;
                    int puzzleIndex = latest.puzzleIndex;
                    Integer progress = latest.progress;
                    // A null percentage counts as not complete; only exactly 100 starts
                    // NextUnfinishedLoader instead of binding the button directly.
                    if (progress != null && progress.intValue() == 100) {
                        // The loader runs on the IO dispatcher in a new scope with its own
                        // SupervisorJob; a progress of 99, by contrast, binds the button directly.
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO())),
                                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NextUnfinishedLoader(difficultyLevel, puzzleIndex, fragment));
                    } else {
                        fragment.bindLevelButton(difficultyLevel, puzzleIndex);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // target maps each difficulty level to its button, and levels with no entry are
                // skipped.
                Map progressBars = (Map) this.target;
                List<ProgressStatistics> stats = (List) argument;
                Intrinsics.checkNotNullParameter(progressBars, "$progressBars");

                Intrinsics.checkNotNull(stats);
                for (ProgressStatistics progressStatistics : stats) {
                    ProgressBarButton progressButton = (ProgressBarButton)progressBars.get(progressStatistics.level);
                    if (progressButton != null) {
                        // With 10 puzzles, 3 finished and 5 started, max is 10, secondary is 3 and
                        // progress is 2, so progress counts started puzzles that are not finished.
                        progressButton.maxProgress = progressStatistics.numPuzzles;
                        int finished = progressStatistics.numFinished;
                        progressButton.secondaryProgress = finished;
                        progressButton.progress = progressStatistics.numStarted - finished;
                        // Runs after all three fields are set so it works from a consistent set of
                        // values.
                        progressButton.recalculate();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
