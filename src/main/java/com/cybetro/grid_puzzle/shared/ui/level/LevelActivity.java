/*
 * Hosts the level list for one difficulty. onCreate binds the shop button, container, continue
 * button and toolbar. It then reads the difficulty_level extra to pick a DifficultyLevel, builds a
 * LevelViewModel through a factory given that level, sets the action bar title and inserts a
 * LevelListFragment. loadScores runs on every resume and whenever the list's selection ends: it
 * clears the continue button's listener and launches a ContinueButtonLoader coroutine on the IO
 * dispatcher. The home item finishes the activity.
 */
package com.cybetro.grid_puzzle.shared.ui.level;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;

import app.levels.LevelHost;
import app.levels.LevelListFragment;
import app.levels.LevelViewModel;
import app.levels.LevelViewModelFactory;
import app.levels.ContinueButtonLoader;

import app.ui.NavigationActivity;
import app.ui.actions.ActionClickListener;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import layouts.ActivityLevelBinding;
import com.cybetro.grid_puzzle.tents.R;

public final class LevelActivity extends NavigationActivity implements LevelHost {
    //region Members
    public LevelViewModel viewModel;
    //endregion
    
    //region UI
    public ActivityLevelBinding binding;
    //endregion
    
    //region Lifecycle
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //region Initialize view components
        final View view = getLayoutInflater().inflate(R.layout.activity_level, null, false);
        // missingId is moved forward before each lookup, so a null result makes the throw below
        // name exactly that view; the lookups run in the order shop button, container, continue
        // button, toolbar.
        int missingId = R.id.level_shop_button;
        final MaterialButton shopButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.level_shop_button);
        if (shopButton != null) {
            missingId = R.id.level_container;
            final FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, R.id.level_container);
            if (container != null) {
                missingId = R.id.level_continue_button;
                final ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(view, R.id.level_continue_button);
                if (fab != null) {
                    missingId = R.id.level_toolbar;
                    final MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.level_toolbar);
                    if (toolbar != null) {
                        final CoordinatorLayout root = (CoordinatorLayout) view;
                        this.binding = new ActivityLevelBinding(root, shopButton, container, fab, toolbar);
                        setContentView(root);
                        setSupportActionBar((MaterialToolbar) this.binding.toolbar);
                        final ActionBar actionBar = getSupportActionBar();
                        if (actionBar != null) {
                            actionBar.setDisplayHomeAsUpEnabled(true);
                        }
                        //endregion

                        final int difficultyIndex = this.getIntent().getIntExtra("difficulty_level", DEFAULT_VALUE);
                        final DifficultyLevel level = DifficultyLevel.levels.get(difficultyIndex);
                        // ViewModelProvider returns the instance already kept for this activity,
                        // for example after a rotation, so the factory runs only when none exists
                        // yet.
                        viewModel = new ViewModelProvider(this, new LevelViewModelFactory(level)).get(LevelViewModel.class);
                        
                        final ActionBar supportActionBar = getSupportActionBar();
                        if (supportActionBar != null) {
                            supportActionBar.setTitle(getResources().getString(level.nameRes));
                        }
                        
                        final LevelListFragment fragment = new LevelListFragment();
                        final FragmentManager fragmentManager = getSupportFragmentManager();
                        final FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // replace clears any fragment restored into the container before it adds
                        // the new list.
                        transaction.replace(R.id.level_container, fragment);
                        transaction.commit();

                        //region Initialize button
                        ((MaterialButton) this.binding.button).setOnClickListener(new ActionClickListener(7, this));
                        //endregion
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name of
        // missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
    //endregion
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the activity and consumes the event; every other item goes to the
        // superclass.
        return switch (item.getItemId()) {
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
        // With the listener cleared first, a tap during loading finds no listener.
        fab.setOnClickListener(null);
        
        // Each call builds a new scope from a SupervisorJob and the IO dispatcher, so the loader
        // runs off the main thread; the scope is not kept in a field.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO())),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContinueButtonLoader(this));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, the first one right after onCreate, so the button is reloaded every
        // time the activity comes back to the front.
        loadScores();
    }
    
    /**
     * Called when the list's selection ends: the puzzle to continue may have changed.
     */
    public final void onSelectionFinished() {
        loadScores();
    }

    //region Boilerplate
    public static final int DEFAULT_VALUE = 0;
    //endregion
}
