package com.cybetro.grid_puzzle.shared.ui.about;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBindings;

import app.ui.ThemedActivity;
import app.ui.about.AboutFragment;

import com.google.android.material.appbar.MaterialToolbar;

import databinding.ActivityAboutBinding;

public final class AboutActivity extends ThemedActivity {
    public ActivityAboutBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // region Initialize view components
        final View view = getLayoutInflater().inflate(2131558428, null, false);
        // Starts at the container's id and moves to the toolbar's only after the container is
        // found, so the exception names the first view that is missing.
        int missingId = 2131361809;
        final FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, 2131361809);
        if (container != null) {
            final MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, 2131361813);
            if (toolbar != null) {
                final CoordinatorLayout root = (CoordinatorLayout) view;
                binding = new ActivityAboutBinding(root, container, toolbar);
                setContentView(root);

                setSupportActionBar(binding.toolbar);
                final ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
                final ActionBar supportActionBar = getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.setHomeButtonEnabled(true);
                }
                //endregion
                
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Uses the same id as the container looked up above.
                transaction.replace(2131361809, new AboutFragment());

                transaction.commit();
                return;
            }
            missingId = 2131361813;
        }
        // Reached only when a required view is missing; setContentView has not run in that case.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
