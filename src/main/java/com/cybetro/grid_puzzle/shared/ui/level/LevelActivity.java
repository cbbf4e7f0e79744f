package com.cybetro.grid_puzzle.shared.ui.level;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import app.levels.LevelHost;
import app.levels.LevelListFragment;
import app.levels.LevelViewModel;
import app.levels.LevelViewModelFactory;
import app.levels.ScoreLoader;

import app.ui.NavigationActivity;
import app.ui.actions.ActionClickListener;

import com.google.android.gms.internal.play_billing.B_2;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel;

import host.HostCallbacks;

import layouts.ActivityLevelBinding;

import q5.F_2;
import q5.x_2;

public final class LevelActivity extends NavigationActivity implements LevelHost, HostCallbacks {
    //region Members
    public LevelViewModel levelViewModel;
    //endregion
    
    //region UI
    public ActivityLevelBinding binding;
    //endregion
    
    //region Lifecycle
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //region Initialize view components
        final View view = getLayoutInflater().inflate(2131558467, null, false);
        // missingId is moved forward before each lookup, so when one returns null the exception
        // names that view's resource.
        int missingId = 2131362043;
        final MaterialButton button = (MaterialButton) a.a_2.o(view, 2131362043);
        if (button != null) {
            missingId = 2131362123;
            final FrameLayout container = (FrameLayout) a.a_2.o(view, 2131362123);
            if (container != null) {
                missingId = 2131362124;
                final ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) a.a_2.o(view, 2131362124);
                if (fab != null) {
                    missingId = 2131362125;
                    final MaterialToolbar toolbar = (MaterialToolbar) a.a_2.o(view, 2131362125);
                    if (toolbar != null) {
                        final CoordinatorLayout root = (CoordinatorLayout) view;
                        this.binding = new ActivityLevelBinding(root, button, container, fab, toolbar);
                        setContentView(root);
                        w((MaterialToolbar) this.binding.toolbar);
                        final B_2 actionBar = u();
                        if (actionBar != null) {
                            actionBar.D(true);
                        }
                        //endregion

                        final int difficultyIndex = this.getIntent().getIntExtra("difficulty_level", DEFAULT_VALUE);
                        final DifficultyLevel level = DifficultyLevel.levels.get(difficultyIndex);
                        levelViewModel = (LevelViewModel) new U1.a_2(this, new LevelViewModelFactory(level)).n(h5.n_2.a(LevelViewModel.class));
                        
                        final B_2 supportActionBar = u();
                        if (supportActionBar != null) {
                            supportActionBar.G(getResources().getString(level.nameRes));
                        }
                        
                        final LevelListFragment fragment = new LevelListFragment();
                        final FragmentManager fragmentManager = r();
                        final androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                        transaction.h(fragment, 2131362123);
                        transaction.d(false);

                        //region Initialize button
                        ((MaterialButton) this.binding.button).setOnClickListener(new ActionClickListener(7, this));
                        //endregion
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the layout is never set as content in that
        // case.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
    //endregion
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return switch (item.getItemId()) {
            // The toolbar's home item closes this activity.
            case android.R.id.home -> {
                this.finish();
                yield true;
            }
            default -> super.onOptionsItemSelected(item);
        };
    }
    
    /**
     * Removes the click listener of the floating action button and launches the coroutine
     * that loads the scores.
     */
    public final void loadScores() {
        final ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton)binding.fab;
        // With the listener cleared first, the fab ignores taps until a listener is set again.
        fab.setOnClickListener(null);
        
        x_2.l(x_2.a(B_2.A(x_2.b(), F_2.b)), null, new ScoreLoader(this, null), 3);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so scores are loaded again each time the
        // screen returns to the foreground.
        loadScores();
    }
    
    //region Boilerplate
    public static final int DEFAULT_VALUE = 0;
    //endregion
}
