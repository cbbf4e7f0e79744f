/*
 * Reacts to the consent form closing by showing the main activity's fragment views, whether or not
 * the dismissal came with an error.
 */
package app.levelselect;

import com.cybetro.grid_puzzle.shared.ui.main.MainActivity;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final MainActivity activity;

    public ConsentDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        this.activity.showFragmentViews();
    }
}
