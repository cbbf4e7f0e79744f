package app.levelselect;

import com.cybetro.grid_puzzle.shared.ui.main.MainActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFlowController implements ConsentInformation.OnConsentInfoUpdateFailureListener, ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final MainActivity activity;

    public ConsentFlowController(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        // Shows the fragment views directly, with no consent check.
        this.activity.showFragmentViews();
    }

    // 依同意狀態決定直接繼續，或載入並顯示 UMP 同意表單
    @Override
    public void onConsentInfoUpdateSuccess() {
        MainActivity activity = this.activity;

        ConsentDismissListener dismissListener = new ConsentDismissListener(activity);
        // The form shows only while consent is required; either way the dismiss listener ends
        // the flow, so the fragment views are shown.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, dismissListener);
    }
}
