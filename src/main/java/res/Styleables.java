package res;

import com.cybetro.grid_puzzle.tents.R;

/** The attribute sets that the app's own views read from the theme. */
public final class Styleables {
    /** The tents grid's colours, which every colour theme sets. */
    public static final int[] GRID_COLORS = R.styleable.TentsGridView;
}
