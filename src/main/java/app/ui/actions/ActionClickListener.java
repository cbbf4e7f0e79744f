package app.ui.actions;

import callbacks.ActionCallback;

import fields.EditTextFragment;
import fields.ActionFragment;
import fields.PasswordFieldFragment;

import settings.SettingsFragment;

import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cybetro.grid_puzzle.shared.ui.intro.IntroActivity;
import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity;
import com.cybetro.grid_puzzle.shared.ui.pause.PauseActivity;
import com.cybetro.grid_puzzle.shared.ui.shop.ShopActivity;
import com.google.android.material.datepicker.l_2;

import app.levelselect.LevelSelectFragment;

/**
 * One listener serves several screens. kind picks the branch, and target must be the type that
 * branch casts to, or the click throws ClassCastException. Any kind outside 0–7 falls to the
 * LevelSelectFragment branch.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object target = this.target;
        int kind = this.kind;
        switch (kind) {
            case 0:
                PauseActivity pauseActivity = (PauseActivity) target;
                // Static read forces class initialization; the value is unused.
                int defaultValue = PauseActivity.defaultValue;
                pauseActivity.finish();
                return;
            case 1:
                EditTextFragment editTextFragment = (EditTextFragment) target;
                EditText editText = editTextFragment.editText;
                // With no bound EditText the click does nothing, and the icon state is not
                // refreshed either.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    editTextFragment.refreshIconState();
                    return;
                }
                return;
            case 2:
                ((ActionFragment) target).handleClick();
                return;
            case 3:
                PasswordFieldFragment passwordFieldFragment = (PasswordFieldFragment) target;
                TextView textView = passwordFieldFragment.editText;
                if (textView != null) {
                    // The caret end is read before the transformation swap and restored after it,
                    // so toggling keeps the cursor in place. A negative value (no selection) is
                    // not restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView currentTextView = passwordFieldFragment.editText;
                    // Masked text becomes plain and anything else becomes masked. The null check
                    // cannot fire here, because editText was checked just above.
                    if (currentTextView == null || !(currentTextView.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordFieldFragment.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordFieldFragment.editText.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        passwordFieldFragment.editText.setSelection(selectionEnd);
                    }
                    passwordFieldFragment.refreshIconState();
                    return;
                }
                return;
            case 4:
                SettingsFragment settingsFragment = (SettingsFragment) target;
                // The state is marked inactive before the callback check, so it is cleared even
                // when no callback is attached.
                settingsFragment.getState().active = false;
                ActionCallback actionCallback = settingsFragment.callback;
                if (actionCallback != null) {
                    actionCallback.dismiss(3);
                    return;
                }
                return;
            case 5:
                ((l_2) target).e();
                throw null;
            case 6:
                IntroActivity introActivity = (IntroActivity) target;
                // As in kind 0, the static value is read but never used.
                int initialPage = IntroActivity.INITIAL_PAGE;
                introActivity.finish();
                return;
            case 7:
                LevelActivity levelActivity = (LevelActivity) target;
                // The static value is read but never used, as in kind 0.
                int initialValue = LevelActivity.initialValue;
                levelActivity.startActivity(new Intent(levelActivity, ShopActivity.class));
                return;
            default:
                LevelSelectFragment levelSelectFragment = (LevelSelectFragment) target;
                // This opens the same ShopActivity as kind 7, using the fragment's host activity
                // as the context.
                levelSelectFragment.startActivity(new Intent(levelSelectFragment.getActivity(), ShopActivity.class));
                return;
        }
    }
}
