/*
 * Base fragment for puzzle screens, usable only inside a host that implements
 * PuzzleFragmentListener. When its view is created it observes the view model's stateData and sets
 * the menu once directly; each later emission runs refreshMenuState again through a kind-0
 * ViewUpdateLambda. refreshMenuState reads the host TentsActivity's current EditHistory to enable
 * undo, redo, check and hint and to choose the bottom bar's navigation icon. Subclasses provide
 * the view model and refreshUi, which runs on every resume.
 */
package app.puzzle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.history.EditHistory;
import app.tents.TentsViewModel;

import com.cybetro.grid_puzzle.tents.ui.puzzle.TentsActivity;

import databinding.ActivityTentsBinding;

import kotlin.jvm.internal.Intrinsics;
import com.cybetro.grid_puzzle.tents.R;

public abstract class BasePuzzleFragment extends Fragment {
    public BasePuzzleFragment() {
    }

    public abstract TentsViewModel getViewModel();

    public void observeState() {
        LiveData stateData = getViewModel().stateData;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        ViewUpdateLambda refreshMenu = new ViewUpdateLambda(0, this);
        // The observer is tied to the view's lifecycle, so updates stop when the view is destroyed
        // and not only when the fragment is.
        stateData.observe(viewLifecycleOwner, new LambdaObserver(1, refreshMenu));
    }

    public void refreshMenuState() {
        FragmentActivity activity = getActivity();
        // Does nothing while detached; the cast below also requires the listener host to be a
        // TentsActivity, otherwise it throws ClassCastException.
        if (activity != null && activity instanceof PuzzleFragmentListener) {
            TentsActivity tentsActivity = (TentsActivity) activity;
            EditHistory currentState = tentsActivity.getPuzzleViewModel().currentState;
            // Undo needs an unsolved puzzle with at least one action behind the index, so an index
            // of 0 disables it.
            tentsActivity.setMenuItemEnabled(R.id.undo_action, (currentState == null || currentState.solver.isSolved() || currentState.undoStack.index <= 0) ? false : true);
            currentState = tentsActivity.getPuzzleViewModel().currentState;
            // Redo needs the index to be below the action count: with 3 actions and index 3 it is
            // disabled, and with index 2 it is enabled if the puzzle is unsolved.
            tentsActivity.setMenuItemEnabled(R.id.redo_action, (currentState == null || currentState.solver.isSolved() || currentState.undoStack.index >= currentState.undoStack.actions.size()) ? false : true);
            // The navigation button depends on whether an unfinished puzzle is open.
            currentState = tentsActivity.getPuzzleViewModel().currentState;
            // No puzzle or a solved puzzle gets the back icon; an unsolved puzzle gets the pause
            // icon with a NavigateUpListener on the activity.
            if (currentState == null || (currentState != null ? currentState.solver.isSolved() : true)) {
                ActivityTentsBinding binding = tentsActivity.binding;
                // binding is set late, and reading it before assignment throws instead of yielding
                // null.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Toolbar toolbar = binding.bottomAppBar;
                toolbar.setNavigationIcon(R.drawable.nav_back);
                toolbar.setNavigationOnClickListener(new DefaultNavigationListener());
            } else {
                ActivityTentsBinding binding = tentsActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Toolbar toolbar = binding.bottomAppBar;
                toolbar.setNavigationIcon(R.drawable.nav_pause);
                toolbar.setNavigationOnClickListener(new NavigateUpListener(tentsActivity, 0));
            }
            TentsViewModel puzzleViewModel = tentsActivity.getPuzzleViewModel();
            // Check and hint are both enabled only when a puzzle is loaded and not yet solved.
            tentsActivity.setMenuItemEnabled(R.id.check_action, (puzzleViewModel.currentState != null ) && (puzzleViewModel.currentState == null || (puzzleViewModel.currentState != null ? !puzzleViewModel.currentState.solver.isSolved() : true)));
            puzzleViewModel = tentsActivity.getPuzzleViewModel();
            tentsActivity.setMenuItemEnabled(R.id.hint_action, (puzzleViewModel.currentState != null) && !(puzzleViewModel.currentState != null && puzzleViewModel.currentState.solver.isSolved()));
        }
    }

    public abstract void refreshUi();

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Rejecting other hosts here means refreshMenuState's instanceof test passes whenever the
        // fragment is attached.
        if (!(context instanceof PuzzleFragmentListener)) {
            throw new IllegalArgumentException("Must implement PuzzleFragmentListener interface.");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redraws on every resume, whether or not the state changed.
        refreshUi();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        observeState();
        // Sets the menu right away instead of waiting for the first emission from stateData.
        refreshMenuState();
    }
}
