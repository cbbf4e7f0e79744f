/*
 * Shows the about screen. onCreate inflates activity_about by hand, binds its container and
 * toolbar, and installs the toolbar as an action bar with up navigation. It then places an
 * AboutFragment in the container. If either view is missing, onCreate throws a
 * NullPointerException that names the missing id.
 */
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
import com.cybetro.grid_puzzle.tents.R;

public final class AboutActivity extends ThemedActivity {
    public ActivityAboutBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // region Initialize view components
        final View view = getLayoutInflater().inflate(R.layout.activity_about, null, false);
        // Holds the id to report on failure: it starts as the container and becomes the toolbar
        // only after the container is found.
        int missingId = R.id.about_container;
        final FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, R.id.about_container);
        if (container != null) {
            final MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.about_toolbar);
            if (toolbar != null) {
                final CoordinatorLayout root = (CoordinatorLayout) view;
                binding = new ActivityAboutBinding(root, container, toolbar);
                setContentView(root);

                setSupportActionBar(binding.toolbar);
                final ActionBar actionBar = getSupportActionBar();
                // Up display and the home button are enabled separately, and each call is skipped
                // when no action bar is set.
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
                // replace removes any fragment already in the container, such as one restored
                // after recreation, before it adds a fresh AboutFragment.
                transaction.replace(R.id.about_container, new AboutFragment());

                transaction.commit();
                // Returning here skips the throw below, which runs only when a lookup failed.
                return;
            }
            missingId = R.id.about_toolbar;
        }
        // getResourceName turns the numeric id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
