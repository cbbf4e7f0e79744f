package app.levelselect;

import com.cybetro.grid_puzzle.shared.ui.main.MainActivity;

public final class ConsentDismissListener implements S3.a_2 {
    public final MainActivity activity;

    public ConsentDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        // Runs whether the consent form was shown, failed or skipped.
        this.activity.showFragmentViews();
    }
}
