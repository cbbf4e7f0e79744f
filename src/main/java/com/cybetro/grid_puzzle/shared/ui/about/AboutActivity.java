package com.cybetro.grid_puzzle.shared.ui.about;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import app.ui.BaseActivity;
import app.ui.about.AboutFragment;

import com.google.android.gms.internal.play_billing.B_2;
import com.google.android.material.appbar.MaterialToolbar;

import databinding.ActivityAboutBinding;

public final class AboutActivity extends BaseActivity {
    public ActivityAboutBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // region Initialize view components
        final View view = getLayoutInflater().inflate(2131558428, null, false);
        // Starts at the container's id and moves to the toolbar's only after the container is
        // found, so the exception names the first view that is missing.
        int missingId = 2131361809;
        final FrameLayout container = (FrameLayout) a.a_2.o(view, 2131361809);
        if (container != null) {
            final MaterialToolbar toolbar = (MaterialToolbar) a.a_2.o(view, 2131361813);
            if (toolbar != null) {
                final CoordinatorLayout root = (CoordinatorLayout) view;
                binding = new ActivityAboutBinding(root, container, toolbar);
                setContentView(root);

                w(binding.toolbar);
                final B_2 actionBar = u();
                if (actionBar != null) {
                    actionBar.D(true);
                }
                final B_2 supportActionBar = u();
                if (supportActionBar != null) {
                    supportActionBar.E();
                }
                //endregion
                
                final FragmentManager fragmentManager = r();
                final androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                // Uses the same id as the container looked up above.
                transaction.h(new AboutFragment(), 2131361809);

                transaction.d(false);
                return;
            }
            missingId = 2131361813;
        }
        // Reached only when a required view is missing; setContentView has not run in that case.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
