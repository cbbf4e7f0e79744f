package res;

import com.cybetro.grid_puzzle.tents.R;

public final class Styleable {
    /** ProgressBarButton's attributes: 0 text, 1 stroke, 2 icon, 3 secondary band, 4 primary band, 5 text colour. */
    public static final int[] PROGRESS_BAR_BUTTON = R.styleable.ProgressBarButton;
}
