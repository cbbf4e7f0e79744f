/*
 * Click listener whose action is chosen by an integer kind, with its single target cast to the
 * class that kind expects. Kinds 0 and 6 close a pause or intro activity, and kind 1 empties a
 * text field. Kind 3 toggles password masking while keeping the cursor, and kind 4 clears a
 * puzzle's checking flag and dismisses its snackbar. Kind 7 and the default open the shop from a
 * level activity or a level-select fragment. Kinds 2 and 5 have no case and fall to the default,
 * so they need a LevelSelectFragment target.
 */
package app.ui.actions;

import app.tents.PuzzleFragment;

import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import com.cybetro.grid_puzzle.shared.ui.intro.IntroActivity;
import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity;
import com.cybetro.grid_puzzle.shared.ui.pause.PauseActivity;
import com.cybetro.grid_puzzle.shared.ui.shop.ShopActivity;

import app.levelselect.LevelSelectFragment;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                PauseActivity pauseActivity = (PauseActivity) target;
                pauseActivity.finish();
                return;
            case 1:
                TextInputLayout clearTextLayout = (TextInputLayout) target;
                EditText editText = clearTextLayout.getEditText();
                // Without an EditText the click does nothing, not even the end icon refresh.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // Runs even when getText returned null, so the end icon state is refreshed
                    // whenever an EditText exists.
                    clearTextLayout.refreshEndIconDrawableState();
                    return;
                }
                return;
            case 3:
                TextInputLayout passwordLayout = (TextInputLayout) target;
                TextView textView = passwordLayout.getEditText();
                if (textView != null) {
                    // The caret position is taken before the transformation method changes and is
                    // put back below. getSelectionEnd returns -1 when there is no selection, and
                    // the check below skips restoring in that case.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView currentTextView = passwordLayout.getEditText();
                    // Masked text becomes plain and anything else becomes masked. The null check
                    // cannot fire here, because textView was checked just above.
                    if (currentTextView == null || !(currentTextView.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordLayout.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordLayout.getEditText().setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        passwordLayout.getEditText().setSelection(selectionEnd);
                    }
                    passwordLayout.refreshEndIconDrawableState();
                    return;
                }
                return;
            case 4:
                PuzzleFragment puzzleFragment = (PuzzleFragment) target;
                // The state is marked inactive before the snackbar check, so it is cleared even
                // when no snackbar is attached.
                puzzleFragment.getTentsViewModel().isChecking = false;
                Snackbar snackbar = puzzleFragment.snackbar;
                if (snackbar != null) {
                    snackbar.dismiss();
                    return;
                }
                return;
            case 6:
                IntroActivity introActivity = (IntroActivity) target;
                introActivity.finish();
                return;
            case 7:
                LevelActivity levelActivity = (LevelActivity) target;
                // The activity itself serves as the Context for the shop Intent.
                levelActivity.startActivity(new Intent(levelActivity, ShopActivity.class));
                return;
            default:
                LevelSelectFragment levelSelectFragment = (LevelSelectFragment) target;
                // Here the fragment's host activity supplies the Context, while the fragment
                // starts the activity.
                levelSelectFragment.startActivity(new Intent(levelSelectFragment.getActivity(), ShopActivity.class));
                return;
        }
    }
}
